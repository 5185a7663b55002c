/*
 * Immutable holder for one string; the no-argument constructor stores an empty string.
 */
package app.ui;

// 用于传递引用类型的字符串
final class StringHolder{
    public final String value;
    public StringHolder(){
        this("");
    }
    public StringHolder(String str){
        value = str;
    }
}
