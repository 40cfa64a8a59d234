package cc.dralavia.textscanocr.bean;

/**
 * One saved scan: its text, the date shown in its row and the path of its file. The setters let
 * fastjson read it back in OcrEditActivity.
 */
public class ocrItemdata {
    private String content;
    private String date;
    private String path;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
