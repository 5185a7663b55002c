/*
 * Presents the integers from start to end as text titles, each multiplied by step. getOffset
 * returns the item count, and getCount returns the character width of the widest scaled value.
 */
package app.ui;

public class IntegerRangeAdapter implements TitledItemSource{
   public static final int DEFAULT_END=9;
    private static final int DEFAULT_START=0;
    private int start;
    private int end;
    private int step=1;

    public IntegerRangeAdapter(int start ,int end,int step){
        this.start=start;
        this.end=end;
        // Zero is replaced by 1 only here; setStep stores any value, including 0.
        if (step==0) {
            this.step=1;
        }else{
            this.step=step;
        }
    }
    public int getStep(){
        return step;
    }
    public void setStep(int step){
        this.step=step;
    }
    public IntegerRangeAdapter() {
      this(DEFAULT_START,DEFAULT_END,1);
    }
    @Override
    public int getOffset() {
       // Inclusive, so 0 to 9 gives 10. An end below start gives zero or a negative count.
       return end-start+1;
    }

    @Override
    public String getTitle(int index) {
        if (index<0||index>=getOffset()){
            return  null;
        }
        // The index is added to start before scaling: start 2, step 5, index 1 gives "15".
        return  Integer.toString((start+index)*step);
    }

    @Override
    public int getCount() {
        // With start -3, end 12 and step 1, the max of 12 and 3 is 12, which is two digits. The
        // negative start adds one for the minus sign, giving 3.
        int maxLength=Math.max((Math.abs(end*step)),(Math.abs(start*step)));
        String max=Integer.toString(maxLength);
        int length=max.length();
        if (start<0){
            return  length+1;
        }else {
            return length;
        }
    }

    @Override
    public Object getItem(int index) {
        return null;
    }
}
