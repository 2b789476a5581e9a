/*
 * Holds twelve nullable client and device descriptors as an immutable value with field-by-field
 * equality and hashing. The nested Builder collects values through chained setters, and build()
 * passes them to the private constructor, which is the only place the shown code creates an
 * instance. equals and hashCode walk the same twelve fields in the same order, so two values built
 * from the same inputs are equal and hash alike. toString lists every field.
 */
package app.client;

/**
 * Every field is final and set once in the constructor, so an instance never changes after
 * build(); any field may be null because nothing checks the arguments.
 */
final class ClientInfoValue extends ClientInfo {

    /**
     * Boxed Integer so it can be null like the strings; equals compares it with Integer.equals, so
     * a null version and 0 are unequal.
     */
    private final Integer sdkVersion;
    private final String model;
    private final String hardware;
    private final String device;
    private final String product;
    private final String osBuild;
    private final String manufacturer;
    private final String fingerprint;
    private final String locale;
    private final String country;
    private final String mccMnc;
    private final String applicationBuild;

    @Override
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check skips all twelve comparisons when an object is compared with itself.
        if (o == this) {
            return true;
        }
        // Accepts any ClientInfo, not only this class, and reads the other side through its
        // getters; anything else, including null, falls through to false.
        if (o instanceof ClientInfo) {
            ClientInfo that = (ClientInfo) o;
            // A field matches when both sides are null or equals() holds, so a null here never
            // matches a non-null value there, and locale "en" does not match "EN" because
            // String.equals is case-sensitive; the && chain stops at the first mismatch.
            return ((this.sdkVersion == null) ? (that.getSdkVersion() == null) : this.sdkVersion.equals(that.getSdkVersion()))
                 && ((this.model == null) ? (that.getModel() == null) : this.model.equals(that.getModel()))
                 && ((this.hardware == null) ? (that.getHardware() == null) : this.hardware.equals(that.getHardware()))
                 && ((this.device == null) ? (that.getDevice() == null) : this.device.equals(that.getDevice()))
                 && ((this.product == null) ? (that.getProduct() == null) : this.product.equals(that.getProduct()))
                 && ((this.osBuild == null) ? (that.getOsBuild() == null) : this.osBuild.equals(that.getOsBuild()))
                 && ((this.manufacturer == null) ? (that.getManufacturer() == null) : this.manufacturer.equals(that.getManufacturer()))
                 && ((this.fingerprint == null) ? (that.getFingerprint() == null) : this.fingerprint.equals(that.getFingerprint()))
                 && ((this.locale == null) ? (that.getLocale() == null) : this.locale.equals(that.getLocale()))
                 && ((this.country == null) ? (that.getCountry() == null) : this.country.equals(that.getCountry()))
                 && ((this.mccMnc == null) ? (that.getMccMnc() == null) : this.mccMnc.equals(that.getMccMnc()))
                 && ((this.applicationBuild == null) ? (that.getApplicationBuild() == null) : this.applicationBuild.equals(that.getApplicationBuild()));
        }
        return false;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in
        // that field's hashCode (0 for null), letting int arithmetic wrap. Because a multiply sits
        // between fields, moving one value from model to device changes the result. With every
        // field null the result is 1000003 multiplied by itself twelve times, wrapped to 32 bits.
        int h = 1;
        h *= 1000003;
        h ^= (sdkVersion == null) ? 0 : sdkVersion.hashCode();
        h *= 1000003;
        h ^= (model == null) ? 0 : model.hashCode();
        h *= 1000003;
        h ^= (hardware == null) ? 0 : hardware.hashCode();
        h *= 1000003;
        h ^= (device == null) ? 0 : device.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : product.hashCode();
        h *= 1000003;
        h ^= (osBuild == null) ? 0 : osBuild.hashCode();
        h *= 1000003;
        h ^= (manufacturer == null) ? 0 : manufacturer.hashCode();
        h *= 1000003;
        h ^= (fingerprint == null) ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= (locale == null) ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (mccMnc == null) ? 0 : mccMnc.hashCode();
        h *= 1000003;
        h ^= (applicationBuild == null) ? 0 : applicationBuild.hashCode();
        return h;
    }

    @Override
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public Integer getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        // The output is labelled AndroidClientInfo rather than with the class name; null fields
        // appear as the word null through string concatenation.
        return "AndroidClientInfo{"
             + "sdkVersion=" + sdkVersion
             + ", model=" + model
             + ", hardware=" + hardware
             + ", device=" + device
             + ", product=" + product
             + ", osBuild=" + osBuild
             + ", manufacturer=" + manufacturer
             + ", fingerprint=" + fingerprint
             + ", locale=" + locale
             + ", country=" + country
             + ", mccMnc=" + mccMnc
             + ", applicationBuild=" + applicationBuild
             + "}";
    }

    /**
     * Private, so instances come only from Builder.build(); the arguments are stored as given,
     * with no null checks.
     */
    private ClientInfoValue(
            Integer sdkVersion,
            String model,
            String hardware,
            String device,
            String product,
            String osBuild,
            String manufacturer,
            String fingerprint,
            String locale,
            String country,
            String mccMnc,
            String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }


    /**
     * Mutable counterpart with one slot per value field; a slot that is never set stays null and
     * goes into the value as null.
     */
    static final class Builder extends ClientInfo.Builder {
        private Integer sdkVersion;
        private String model;
        private String hardware;
        private String device;
        private String product;
        private String osBuild;
        private String manufacturer;
        private String fingerprint;
        private String locale;
        private String country;
        private String mccMnc;
        private String applicationBuild;
        Builder() {
        }
        /**
         * Can be called any number of times; each call makes a new value from the slots' current
         * contents, so later setter calls leave values that were already built unchanged.
         */
        @Override public ClientInfo build() {
            return new ClientInfoValue(
                    sdkVersion,
                    model,
                    hardware,
                    device,
                    product,
                    osBuild,
                    manufacturer,
                    fingerprint,
                    locale,
                    country,
                    mccMnc,
                    applicationBuild);
        }
        /**
         * Every setter returns this so calls chain, for example setModel(m).setCountry(c).build();
         * setting the same slot twice keeps the last value.
         */
        @Override public ClientInfo.Builder setApplicationBuild(String applicationBuild) {
            this.applicationBuild = applicationBuild;
            return this;
        }
        @Override public ClientInfo.Builder setCountry(String country) {
            this.country = country;
            return this;
        }
        @Override public ClientInfo.Builder setDevice(String device) {
            this.device = device;
            return this;
        }
        @Override public ClientInfo.Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }
        @Override public ClientInfo.Builder setHardware(String hardware) {
            this.hardware = hardware;
            return this;
        }
        @Override public ClientInfo.Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }
        @Override public ClientInfo.Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }
        @Override public ClientInfo.Builder setMccMnc(String mccMnc) {
            this.mccMnc = mccMnc;
            return this;
        }
        @Override public ClientInfo.Builder setModel(String model) {
            this.model = model;
            return this;
        }
        @Override public ClientInfo.Builder setOsBuild(String osBuild) {
            this.osBuild = osBuild;
            return this;
        }
        @Override public ClientInfo.Builder setProduct(String product) {
            this.product = product;
            return this;
        }
        @Override public ClientInfo.Builder setSdkVersion(Integer sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
