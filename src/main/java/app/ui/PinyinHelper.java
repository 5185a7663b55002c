/*
 * One lazily created instance, returned by a synchronized getter, holds an ICU Transliterator;
 * toPinyin runs text through it and then removes every space from the result.
 */
package app.ui;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（姓氏按姓名读音），其它字符照原样保留，拼音之间不留空格
 */
public class PinyinHelper {

    private static PinyinHelper instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return transliterator.transliterate(text).replace(" ", "");
    }
}
