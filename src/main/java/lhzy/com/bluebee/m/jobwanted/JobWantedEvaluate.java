/*
 * Carries one evaluation result as a Serializable bean: a hire status, a score and a comment, each
 * read and written through plain getters and setters. setStatus accepts any int, and the two
 * THROUGHTYPE constants give 0 and 1 their meaning.
 */
package lhzy.com.bluebee.m.jobwanted;

import java.io.Serializable;

//求职者评价
public class JobWantedEvaluate implements Serializable {
	public static final int THROUGHTYPE_NOT_THROUGH		= 0;//未录用
	public static final int THROUGHTYPE_THROUGH			= 1;//录用
	private int status;//录用结果
	private int evaluateScore;//评分
	private String evaluateComment;//评语

	public JobWantedEvaluate() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getEvaluateScore() {
		return evaluateScore;
	}

	public void setEvaluateScore(int evaluateScore) {
		this.evaluateScore = evaluateScore;
	}

	public String getEvaluateComment() {
		return evaluateComment;
	}

	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}
}
