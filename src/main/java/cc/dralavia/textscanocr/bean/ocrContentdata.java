/*
 * Holds a parsed general recognition result: a list of entries, each carrying the text of one
 * recognised line in its words field.
 */
package cc.dralavia.textscanocr.bean;

import java.util.List;

/**
 * A general recognition result, {"words_result":[{"words":"first line"},...]}, one entry a line.
 */
public class ocrContentdata {
    /**
     * Null until set; its name matches the JSON key.
     */
    private List<WordsResultBean> words_result;

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultBean {
        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
