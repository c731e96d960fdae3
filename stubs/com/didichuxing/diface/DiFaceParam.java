/*
 * Stand-in for the DiFace SDK's verification params (face verification): the business asking,
 * the driver's token, the session, the place and the guide page's notes.
 */
package com.didichuxing.diface;

public final class DiFaceParam {

    public int theme;
    public int bizCode;
    public String token;
    public String sessionId;
    public String extra;
    public String latitude;
    public String longitude;
    public String guideTitle;
    public String guideContent;

    public void setGuideNotes(String title, String content) {
        this.guideTitle = title;
        this.guideContent = content;
    }
}
