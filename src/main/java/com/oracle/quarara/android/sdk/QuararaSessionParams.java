/*
 * Holds the seven string values of a session. A new instance leaves them all null until the
 * setters fill them. setEmpty turns every value into "" at once. toString lists the values one per
 * line, and QuararaNetworkHelper reads the host token from here.
 */
package com.oracle.quarara.android.sdk;

public class QuararaSessionParams {

    private String gridServer;
    private String partition;
    private String channel;
    private String hostToken;
    private String presentationCode;
    private String reportUrl;
    private String codeBase;
    
    /**
     * Every field stays null until its setter or setEmpty is called.
     */
    public QuararaSessionParams() {
    }

    /**
     * Useful where callers treat an empty value as absent, such as the host token check in
     * QuararaNetworkHelper.
     */
    public void setEmpty() {
        // After this call, toString prints empty values instead of "null".
        this.gridServer = "";
        this.partition = "";
        this.channel = "";
        this.hostToken = "";
        this.presentationCode = "";
        this.reportUrl = "";
        this.codeBase = "";
    }
    
    @Override
    public String toString() {
        // Each entry ends in "\r\n" and a null field prints as "null". For example, a gridServer
        // of "g" gives "GridServer: g\r\n".
        String r = "GridServer: " + gridServer + "\r\n";
        r += "Partition: " + partition + "\r\n";
        r += "Channel: " + channel + "\r\n";
        r += "HostToken: " + hostToken + "\r\n";
        r += "PresentationCode: " + presentationCode + "\r\n";
        r += "ReportUrl" + reportUrl + "\r\n";
        r += "CodeBase" + codeBase + "\r\n";

        return r;
    }

    public String getGridServer() {
        return gridServer;
    }

    public void setGridServer(String gridServer) {
        this.gridServer = gridServer;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Returns null before any set. QuararaNetworkHelper.init adds its token header only when this
     * value is non-null and non-empty.
     */
    public String getHostToken() {
        return hostToken;
    }

    public void setHostToken(String hostToken) {
        this.hostToken = hostToken;
    }

    public String getPresentationCode() {
        return presentationCode;
    }

    public void setPresentationCode(String presentationCode) {
        this.presentationCode = presentationCode;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getCodeBase() {
        return codeBase;
    }

    public void setCodeBase(String codeBase) {
        this.codeBase = codeBase;
    }
}
