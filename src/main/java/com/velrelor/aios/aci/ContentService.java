/*
 * Contract for one content provider: login checks, browsing, searching, adding, removing and
 * updating content through ContentRequestParams or a Media item, per-user visibility, trial and
 * promo queries, and OAuth URL and activation-code requests. Results go to the ContentObserver,
 * ServiceRequestObserver or MetadataObserver passed to each call, and most calls return an int.
 */
package com.velrelor.aios.aci;

public interface ContentService extends Service {

    public boolean loginAvailable();

    public boolean loginRequired();

    /**
     * Each add has two forms, taking either params or a Media, and each form comes with either
     * observer type.
     */
    public int add(ContentRequestParams params, ContentObserver observer);

    public int add(ContentRequestParams params, ServiceRequestObserver observer);

    public int add(Media media, ContentObserver observer);

    public int add(Media media, ServiceRequestObserver observer);

    public int createPlaylist(String name, ContentObserver observer);

    /**
     * Takes an int tag, the same type that the request methods return.
     */
    public void cancel(int tag);

    public boolean isEnabled(User user);

    public boolean isHidden(User user);

    public int show(User user, ServiceRequestObserver observer);

    public int hide(User user, ServiceRequestObserver observer);

    public int get(ContentRequestParams params, ContentObserver observer);

    public boolean isTrialAccount(User user);

    public int getTrialCountdown(User user);

    public String getServiceUserName(User user);

    public String getPromoStatus(User user);

    public String getConfigSettings();

    public String getHomeUrl();

    public int remove(ContentRequestParams params, ServiceRequestObserver observer);

    public int remove(Media media, ServiceRequestObserver observer);

    public int search(ContentRequestParams params, ContentObserver observer);

    public int update(ContentRequestParams params, ServiceRequestObserver observer);

    public int retrieveOAuthUrl(MetadataObserver metadataObserver);

    public int getActivationCode(MetadataObserver metadataObserver);
}
