// Stand-in for the Umeng social SDK: a web page to share, its link and title.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
