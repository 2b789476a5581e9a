/*
 * A Media that also carries an image location, a height and a width, and is fetched through an
 * ImageFetchObserver.
 */
package com.velrelor.aios.aci;

public interface Image
        extends Media {
    public abstract int fetch(ImageFetchObserver observer);

    public abstract String getImageLocation();

    public abstract long getHeight();

    public abstract long getWidth();
}
