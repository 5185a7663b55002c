/*
 * A serializable holder for a rating count and a float score; setters store values unchanged, so
 * an unset record reads as count 0 and score 0.0.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

/**
 * Ratings of a job or a company: how many and their average score.
 */
public class JobInfoJobEvaluateData implements Serializable {
    private int count;
    private float score;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
