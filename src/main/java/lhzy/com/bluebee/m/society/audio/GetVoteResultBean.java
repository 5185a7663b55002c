/*
 * Serializable holder for one vote result tied to a radio id: the numeric result plus the
 * VoteItemBean details. Values are set and read as given, with no checks.
 */
package lhzy.com.bluebee.m.society.audio;

import java.io.Serializable;

public class GetVoteResultBean implements Serializable
{
private long radioId;
private int voteResult;
/**
 * Java serialization of this bean succeeds only if VoteItemBean is serializable too.
 */
private VoteItemBean voteInfo;



public long getRadioId()
{
    return radioId;
}
public void setRadioId(long radioId)
{
    this.radioId = radioId;
}
public int getVoteResult()
{
    return voteResult;
}
public void setVoteResult(int voteResult)
{
    this.voteResult = voteResult;
}
public VoteItemBean getVoteInfo()
{
    return voteInfo;
}
public void setVoteInfo(VoteItemBean voteInfo)
{
    this.voteInfo = voteInfo;
}

}
