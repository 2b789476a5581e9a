/*
 * Adapts the android.dolby DsClient class to the SurroundClient interface. The constructor creates
 * the client by reflection and builds four per-profile tables of parameter defaults. initialise
 * registers this object as the client's event listener and binds the service, and release undoes
 * both, with the bound flag gating setSurroundOn and release. Most other methods forward one call
 * to the client, log any exception and return a neutral value (0, false or null) instead of
 * throwing. Switching surround looks its setters up by name at run time, trying a checked setter
 * before a plain one.
 */
package com.zalsalin.dap;

import android.content.Context;
import android.dolby.DsClient;
import android.dolby.DsClientSettings;
import android.dolby.IDsClientEvents;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The same instance serves as the SurroundClient and, once initialise passes it to
 * setEventListener, as the client's event receiver.
 */
class DsClient13Wrapper implements SurroundClient, IDsClientEvents
{
	/**
	 * Set only after bindDsService returns without throwing, and cleared at the start of release;
	 * while false, setSurroundOn refuses to act and release does nothing.
	 */
	private boolean bound = false;
    private Context context = null;
    private DsCallback listener = null;
    private DsClient dsClient = null;
    /**
     * Runtime class of the client, kept so setSurroundOn can find setters by name with getMethod,
     * which throws when the runtime class lacks them.
     */
    private Class<?> clientClass = null;
    /**
     * Refers to the same instance as dsClient, held untyped for Method.invoke.
     */
    private Object clientObject = null;
    // Dolby default DAP parameter values, indexed by profile
    private ArrayList<HashMap<String, Integer>> profiles = new ArrayList<HashMap<String, Integer>>();

    public DsClient13Wrapper(Context context, DsCallback listener)
    {
        this.bound = false;
        this.context = context;
        this.listener = listener;
        try
        {
            // If loading or instantiation fails, the catch below only logs, and the profile table
            // stays empty, so setProfileIndex then only selects the profile.
            this.clientClass = Class.forName( "android.dolby.DsClient" );
            dsClient = (DsClient) (this.clientObject = clientClass.newInstance());
            // Each of the four tables holds the same 22 keys, and list position is the profile
            // index that setProfileIndex looks up, so appending a table makes one more index
            // rewritable.
            HashMap<String, Integer> profile0Defaults = new HashMap<String, Integer>();
            profile0Defaults.put("aoon", Integer.valueOf(2));
            profile0Defaults.put("dea", Integer.valueOf(5));
            profile0Defaults.put("ded", Integer.valueOf(0));
            profile0Defaults.put("deon", Integer.valueOf(1));
            profile0Defaults.put("dhrg", Integer.valueOf(0));
            profile0Defaults.put("dhsb", Integer.valueOf(96));
            profile0Defaults.put("dssa", Integer.valueOf(10));
            profile0Defaults.put("dssb", Integer.valueOf(96));
            profile0Defaults.put("dssf", Integer.valueOf(200));
            profile0Defaults.put("dvla", Integer.valueOf(7));
            profile0Defaults.put("dvle", Integer.valueOf(1));
            profile0Defaults.put("dvme", Integer.valueOf(0));
            profile0Defaults.put("geon", Integer.valueOf(0));
            profile0Defaults.put("iea", Integer.valueOf(10));
            profile0Defaults.put("ieon", Integer.valueOf(0));
            profile0Defaults.put("ngon", Integer.valueOf(2));
            profile0Defaults.put("plb", Integer.valueOf(0));
            profile0Defaults.put("plmd", Integer.valueOf(4));
            profile0Defaults.put("vdhe", Integer.valueOf(2));
            profile0Defaults.put("vmb", Integer.valueOf(144));
            profile0Defaults.put("vmon", Integer.valueOf(2));
            profile0Defaults.put("vspe", Integer.valueOf(2));
            profiles.add(profile0Defaults);
            // Index 1 table; it differs from index 0 only in dea, deon, dhsb, dssb, dvla and ieon.
            HashMap<String, Integer> profile1Defaults = new HashMap<String, Integer>();
            profile1Defaults.put("aoon", Integer.valueOf(2));
            profile1Defaults.put("dea", Integer.valueOf(7));
            profile1Defaults.put("ded", Integer.valueOf(0));
            profile1Defaults.put("deon", Integer.valueOf(0));
            profile1Defaults.put("dhrg", Integer.valueOf(0));
            profile1Defaults.put("dhsb", Integer.valueOf(48));
            profile1Defaults.put("dssa", Integer.valueOf(10));
            profile1Defaults.put("dssb", Integer.valueOf(0));
            profile1Defaults.put("dssf", Integer.valueOf(200));
            profile1Defaults.put("dvla", Integer.valueOf(4));
            profile1Defaults.put("dvle", Integer.valueOf(1));
            profile1Defaults.put("dvme", Integer.valueOf(0));
            profile1Defaults.put("geon", Integer.valueOf(0));
            profile1Defaults.put("iea", Integer.valueOf(10));
            profile1Defaults.put("ieon", Integer.valueOf(1));
            profile1Defaults.put("ngon", Integer.valueOf(2));
            profile1Defaults.put("plb", Integer.valueOf(0));
            profile1Defaults.put("plmd", Integer.valueOf(4));
            profile1Defaults.put("vdhe", Integer.valueOf(2));
            profile1Defaults.put("vmb", Integer.valueOf(144));
            profile1Defaults.put("vmon", Integer.valueOf(2));
            profile1Defaults.put("vspe", Integer.valueOf(2));
            profiles.add(profile1Defaults);
            // Index 2 table; it differs from index 1 only in dhsb, dvla and ieon.
            HashMap<String, Integer> profile2Defaults = new HashMap<String, Integer>();
            profile2Defaults.put("aoon", Integer.valueOf(2));
            profile2Defaults.put("dea", Integer.valueOf(7));
            profile2Defaults.put("ded", Integer.valueOf(0));
            profile2Defaults.put("deon", Integer.valueOf(0));
            profile2Defaults.put("dhrg", Integer.valueOf(0));
            profile2Defaults.put("dhsb", Integer.valueOf(0));
            profile2Defaults.put("dssa", Integer.valueOf(10));
            profile2Defaults.put("dssb", Integer.valueOf(0));
            profile2Defaults.put("dssf", Integer.valueOf(200));
            profile2Defaults.put("dvla", Integer.valueOf(0));
            profile2Defaults.put("dvle", Integer.valueOf(1));
            profile2Defaults.put("dvme", Integer.valueOf(0));
            profile2Defaults.put("geon", Integer.valueOf(0));
            profile2Defaults.put("iea", Integer.valueOf(10));
            profile2Defaults.put("ieon", Integer.valueOf(0));
            profile2Defaults.put("ngon", Integer.valueOf(2));
            profile2Defaults.put("plb", Integer.valueOf(0));
            profile2Defaults.put("plmd", Integer.valueOf(4));
            profile2Defaults.put("vdhe", Integer.valueOf(2));
            profile2Defaults.put("vmb", Integer.valueOf(144));
            profile2Defaults.put("vmon", Integer.valueOf(2));
            profile2Defaults.put("vspe", Integer.valueOf(2));
            profiles.add(profile2Defaults);
            // Index 3 table; it differs from index 2 only in dea, deon, dvle, vdhe, vmon and vspe.
            HashMap<String, Integer> profile3Defaults = new HashMap<String, Integer>();
            profile3Defaults.put("aoon", Integer.valueOf(2));
            profile3Defaults.put("dea", Integer.valueOf(10));
            profile3Defaults.put("ded", Integer.valueOf(0));
            profile3Defaults.put("deon", Integer.valueOf(1));
            profile3Defaults.put("dhrg", Integer.valueOf(0));
            profile3Defaults.put("dhsb", Integer.valueOf(0));
            profile3Defaults.put("dssa", Integer.valueOf(10));
            profile3Defaults.put("dssb", Integer.valueOf(0));
            profile3Defaults.put("dssf", Integer.valueOf(200));
            profile3Defaults.put("dvla", Integer.valueOf(0));
            profile3Defaults.put("dvle", Integer.valueOf(0));
            profile3Defaults.put("dvme", Integer.valueOf(0));
            profile3Defaults.put("geon", Integer.valueOf(0));
            profile3Defaults.put("iea", Integer.valueOf(10));
            profile3Defaults.put("ieon", Integer.valueOf(0));
            profile3Defaults.put("ngon", Integer.valueOf(2));
            profile3Defaults.put("plb", Integer.valueOf(0));
            profile3Defaults.put("plmd", Integer.valueOf(4));
            profile3Defaults.put("vdhe", Integer.valueOf(0));
            profile3Defaults.put("vmb", Integer.valueOf(144));
            profile3Defaults.put("vmon", Integer.valueOf(0));
            profile3Defaults.put("vspe", Integer.valueOf(0));
            profiles.add(profile3Defaults);
            Log.i("DsClient13Wrapper", "DS client1.3 created on thread:" + Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception creating DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void release()
    {
        // Clearing bound first makes a second release a no-op, and the event listener is detached
        // before the unbind call; unlike the other methods nothing is caught here, so a failure
        // from the client reaches the caller.
        if (bound)
        {
            DLog.d("DsClient13Wrapper", "Unbinding DS1.3+ client");
            bound = false;
            dsClient.setEventListener(null);
            dsClient.unBindDsService(context);
        }
    }

    @Override
    public void restoreConfig(int profile, Object settings)
    {
        // A null or any other type fails the instanceof test and is silently ignored, so handing
        // back a null snapshot from getConfigSnapshot changes nothing.
        if (settings instanceof DsClientSettings)
        {
            try
            {
                dsClient.setProfileSettings(profile, (DsClientSettings) settings);
            }
            catch (Exception e)
            {
                Log.e("DsClient13Wrapper", "Exception setting DS profile settings : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getConfigSnapshot(int profile)
    {
        // Stays null when the read throws, so callers get null rather than an exception.
        DsClientSettings settings = null;
        try
        {
            settings = dsClient.getProfileSettings(profile);
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception setting DS profile settings : " + e.getMessage());
            e.printStackTrace();
        }
        return settings;
    }

    @Override
    public int getSelectedProfile()
    {
        // 0 is also the fallback on failure, so a failed read looks the same as profile 0 being
        // selected.
        int profile = 0;
        try
        {
            profile = dsClient.getSelectedProfile();
            DLog.d("DsClient13Wrapper", "->getSelectedProfile : " + profile);
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception getting DS profile : " + e.getMessage());
            e.printStackTrace();
        }
        return profile;
    }

    @Override
    public boolean isSurroundOn()
    {
        // False on failure, so a read error looks the same as surround being off.
        boolean on = false;
        try
        {
            on = dsClient.getDsOn();
            DLog.d("DsClient13Wrapper", "->getDsOn: " + on);
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception getting DS client on state : " + e.getMessage());
            e.printStackTrace();
        }
        return on;
    }

    @Override
    public int setSurroundOn(boolean on)
    {
        // Returns 1 (failure) without touching the client until initialise has bound the service.
        if (!bound)
            return 1;
        int ret = 0;
        boolean newDsOn;
        try
        {
            Log.d("DsClient13Wrapper", "DS1.5+ setDsOnChecked on/off:" + dsClient.getDsOn() + " changed to:" + on);
            // getMethod throws NoSuchMethodException when the runtime class has no such setter,
            // which is what sends control to the fallback below.
            Method m = clientClass.getMethod("setDsOnChecked", boolean.class);
            // The setter's integer result is kept in ret; any positive value counts as failure at
            // the end.
            ret = (Integer)m.invoke(clientObject, on);
            newDsOn = dsClient.getDsOn();
            DLog.d("DsClient13Wrapper", "setDsOnChecked,return:" + ret);
        }
        catch (Exception e)
        {
            DLog.d("DsClient13Wrapper", "Exception setting DS client " + (on ? "on" : "off") + " (checked) : " + e.getMessage());
            // Fall back to the unchecked setter of older DS versions
            try
            {
                // On this path ret is still 0 unless the checked call had returned before a later
                // step threw, so the outcome mostly rests on the state read back by getDsOn.
                Log.d("DsClient13Wrapper", "DS1.3 setDsOn on/off:" + dsClient.getDsOn() + " changed to:" + on);
                Method m = clientClass.getMethod("setDsOn", boolean.class);
                m.invoke(clientObject, on);
                newDsOn = dsClient.getDsOn();
            }
            catch (Exception ee)
            {
                DLog.d("DsClient13Wrapper", "Exception setting DS client " + (on ? "on" : "off") + " : " + ee.getMessage());
                // Both setters failing returns 1 at once.
                return 1;
            }
        }
        // Success (0) needs both a non-positive code and a read-back state matching the request:
        // asking for on with a code of 0 but reading back false gives 1, and so does a code of 2
        // with matching state.
        if ((ret <= 0) && (newDsOn == on))
            return 0;
        return 1;
    }

    @Override
    public void applyProfile(int profile)
    {
        try
        {
            // Only selects the profile and writes no parameters, unlike setProfileIndex.
            dsClient.setSelectedProfile(profile);
            DLog.d("DsClient13Wrapper", "->setSelectedProfile : " + profile);
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception selecting DS profile '" + profile + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void setProfileIndex(int profile) {
        try {
        	// Selection happens before the range check, so an index outside the table is still
        	// passed to the client, just without the default rewrite.
        	dsClient.setSelectedProfile(profile);
            if ((profile >= 0) && (profile < profiles.size())) {
                // Overwrite each single-valued OEM parameter that differs from the Dolby default
                for (Map.Entry<String, Integer> entry : profiles.get(profile).entrySet()) {
                    String sKey = entry.getKey();
                    int iValue = entry.getValue();
                    // Parameters travel as int arrays; only those the client reports with exactly
                    // one element are compared, and all others are skipped.
                    int[] value = dsClient.getDsApParam(sKey);
                    if (value.length != 1)
                        continue;
                    DLog.d("DsClient13Wrapper", "ak params, profile: " + profile + " key: " + sKey + " OEM setting:" + value[0] + " Dolby setting:" + iValue);
                    // Writes back only differing values, reusing the array read from the client:
                    // for profile 1 the key dea maps to 7, so a read of [5] becomes [7] and is
                    // written, while [7] causes no write.
                    if (iValue != value[0]) {
                        value[0] = iValue;
                        dsClient.setDsApParam(sKey, value);
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through ends the loop, leaving the profile selected and the
            // keys already rewritten in place while the rest stay untouched; HashMap iteration
            // order decides which keys those are.
            Log.e("DsClient13Wrapper", "Exception selecting Dolby Default DS profile '" + profile + "' : " + e.getMessage());
            e.printStackTrace();
        }
       
    }

    @Override
    public void setProfileRaw(int profile)
    {
        try
        {
            // Hands the whole reset to the client's resetProfile, with no table lookup and no
            // parameter writes of its own.
            dsClient.resetProfile(profile);
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception resetting DS profile '" + profile + "' : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void initialise()
    {
        try
        {
            Log.i("DsClient13Wrapper", "Binding DS1.3+ Service");
            // The listener is registered before binding, and bound is set only if bindDsService
            // returns normally, so a failed bind leaves setSurroundOn refusing and release doing
            // nothing.
            dsClient.setEventListener(this);
            dsClient.bindDsService(context);
            bound = true;
        }
        catch (Exception e)
        {
            Log.e("DsClient13Wrapper", "Exception binding DS client: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
