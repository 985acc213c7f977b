/*
 * Stores one small-class order's display fields as strings, each empty until set, with no checks
 * or derived values.
 */
package cn.com.uhmechanisml.bean;

/**
 * 小班课订单
 */
public class OrderCourseInfo
{
	private String className = "";//课程名称
	private String classImg = "";//课程图片地址
	private String classTeacher = "";//授课老师
	private String classTime = "";//上课时间
	private String classRoom = "";//上课地点
	private String people = "";//报名人数
	private String classPayAll = "";//总价
	private String payState = "";//支付状态

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getClassImg()
	{
		return classImg;
	}

	public void setClassImg(String classImg)
	{
		this.classImg = classImg;
	}

	public String getClassTeacher()
	{
		return classTeacher;
	}

	public void setClassTeacher(String classTeacher)
	{
		this.classTeacher = classTeacher;
	}

	public String getClassTime()
	{
		return classTime;
	}

	public void setClassTime(String classTime)
	{
		this.classTime = classTime;
	}

	public String getClassRoom()
	{
		return classRoom;
	}

	public void setClassRoom(String classRoom)
	{
		this.classRoom = classRoom;
	}

	public String getPeople()
	{
		return people;
	}

	public void setPeople(String people)
	{
		this.people = people;
	}

	/**
	 * The total is not computed from people or any price here; it is whatever was set.
	 */
	public String getClassPayAll()
	{
		return classPayAll;
	}

	public void setClassPayAll(String classPayAll)
	{
		this.classPayAll = classPayAll;
	}

	/**
	 * An unset status reads as an empty string rather than null.
	 */
	public String getPayState()
	{
		return payState;
	}

	public void setPayState(String payState)
	{
		this.payState = payState;
	}
}
