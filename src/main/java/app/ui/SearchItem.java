/*
 * Plain holder pairing a search keyword with the number of jobs it finds. The keyword is null and
 * the count 0 until they are set.
 */
package app.ui;

/**
 * One search suggestion: a keyword and how many jobs it finds.
 */
public class SearchItem {

    private String keyword;
    private int count;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
