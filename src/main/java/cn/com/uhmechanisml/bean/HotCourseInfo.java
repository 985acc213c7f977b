/*
 * Carries one course entry for course lists. All fields are strings, price and enrollment
 * included, and each starts empty. The class only stores and returns values.
 */
package cn.com.uhmechanisml.bean;

/**
 * 课程（热门课程、课程列表）
 */
public class HotCourseInfo
{
	private String myClassId = "";//课程id
	private String myClassName = "";//课程名称
	private String myClassImg = "";//课程图片地址
	private String myClassPrice = "";//课程价格
	private String myClassOrganization = "";//所属机构
	private String teacherName = "";//授课老师
	private String count = "";//报名人数
	private String alreadycount = "";//接口的alreadycount字段，页面未显示

	public String getMyClassId()
	{
		return myClassId;
	}

	public void setMyClassId(String myClassId)
	{
		this.myClassId = myClassId;
	}

	public String getMyClassName()
	{
		return myClassName;
	}

	public void setMyClassName(String myClassName)
	{
		this.myClassName = myClassName;
	}

	public String getMyClassImg()
	{
		return myClassImg;
	}

	public void setMyClassImg(String myClassImg)
	{
		this.myClassImg = myClassImg;
	}

	/**
	 * Returned as the raw text that was set, with no currency or number formatting.
	 */
	public String getMyClassPrice()
	{
		return myClassPrice;
	}

	public void setMyClassPrice(String myClassPrice)
	{
		this.myClassPrice = myClassPrice;
	}

	public String getMyClassOrganization()
	{
		return myClassOrganization;
	}

	public void setMyClassOrganization(String myClassOrganization)
	{
		this.myClassOrganization = myClassOrganization;
	}

	public String getTeacherName()
	{
		return teacherName;
	}

	public void setTeacherName(String teacherName)
	{
		this.teacherName = teacherName;
	}

	/**
	 * Text, so a numeric comparison needs parsing first. An unset count reads as "", not "0".
	 */
	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public void setAlreadycount(String alreadycount)
	{
		this.alreadycount = alreadycount;
	}
}
