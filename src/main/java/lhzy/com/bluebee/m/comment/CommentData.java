/*
 * A Serializable bean for one review. All fields are private, with plain accessors and no checks,
 * so no score range is enforced here. The getter hands back the same mutable Date object the
 * setter stored, so changing that Date also changes this review.
 */
package lhzy.com.bluebee.m.comment;

import java.io.Serializable;
import java.util.Date;

//职位/企业的一条评价
public class CommentData implements Serializable {
	private String nickName;//评价人昵称
	private String photo;//评价人头像
	private int score;//评分
	private String evaluateComment;//评语
	private Date evaluateDate;//评价时间

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getEvaluateComment() {
		return evaluateComment;
	}

	public void setEvaluateComment(String evaluateComment) {
		this.evaluateComment = evaluateComment;
	}

	public Date getEvaluateDate() {
		return evaluateDate;
	}

	public void setEvaluateDate(Date evaluateDate) {
		this.evaluateDate = evaluateDate;
	}
}
