/*
 * Stores one one-to-one order's teacher, image, lesson count, unit price, total and payment status
 * as strings, each empty until set.
 */
package cn.com.uhmechanisml.bean;

/**
 * 一对一订单
 */
public class OrderCourseOneInfo
{
	private String teacherName = "";//老师姓名
	private String teacherAbout = "";//老师简介
	private String classImg = "";//课程图片地址
	private String classNum = "";//课时数
	private String classPrice = "";//课时单价
	private String classPayAll = "";//总价
	private String payState = "";//支付状态

	public String getTeacherName()
	{
		return teacherName;
	}

	public void setTeacherName(String teacherName)
	{
		this.teacherName = teacherName;
	}

	public String getTeacherAbout()
	{
		return teacherAbout;
	}

	public void setTeacherAbout(String teacherAbout)
	{
		this.teacherAbout = teacherAbout;
	}

	public String getClassImg()
	{
		return classImg;
	}

	public void setClassImg(String classImg)
	{
		this.classImg = classImg;
	}

	public String getClassNum()
	{
		return classNum;
	}

	public void setClassNum(String classNum)
	{
		this.classNum = classNum;
	}

	public String getClassPrice()
	{
		return classPrice;
	}

	public void setClassPrice(String classPrice)
	{
		this.classPrice = classPrice;
	}

	/**
	 * The total is whatever was set; this class does not compute it as classNum times classPrice.
	 */
	public String getClassPayAll()
	{
		return classPayAll;
	}

	public void setClassPayAll(String classPayAll)
	{
		this.classPayAll = classPayAll;
	}

	public String getPayState()
	{
		return payState;
	}

	public void setPayState(String payState)
	{
		this.payState = payState;
	}
}
