/*
 * Mutable holder for one recruitment status record: a count, display texts, a state code, a date
 * string and contact details, each with a plain getter and setter that does no validation, so
 * nulls and any int pass through unchanged.
 */
package app.ui;

// 招聘专员状态
public class RecruitmentStatus
{
	/**
	 * Stays 0 until setCount is called; nothing here ties it to the other fields.
	 */
	private int count;
	private String title; // 标题
	private String subtitle; // 副标题
	private String remark; // 备注
	/**
	 * Raw int code; no range or meaning is enforced in this class.
	 */
	private int state; // 状态
	private String date; // 时间
	private String name; // 姓名
	private String phone; //电话
	private String address; //地址
	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

}
