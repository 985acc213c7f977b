/*
 * Carries one search result's course id, name, image, teacher, time, room, price and enrollment as
 * strings. Each starts empty, so a getter returns "" until its setter is called.
 */
package cn.com.uhmechanisml.bean;

/**
 * 搜索到的课程
 */
public class SearchClassInfo
{
	private String classId = "";//课程id
	private String className = "";//课程名称
	private String img = "";//课程图片地址
	private String classTeacher = "";//授课老师
	private String classTime = "";//上课时间
	private String classRoom = "";//上课地点
	private String classPrice = "";//课程价格
	private String people = "";//报名人数

	public String getClassId()
	{
		return classId;
	}

	public void setClassId(String classId)
	{
		this.classId = classId;
	}

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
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

	/**
	 * Price is kept as text, so sorting or summing by price needs parsing first.
	 */
	public String getClassPrice()
	{
		return classPrice;
	}

	public void setClassPrice(String classPrice)
	{
		this.classPrice = classPrice;
	}

	/**
	 * An unset enrollment reads as "", not "0".
	 */
	public String getPeople()
	{
		return people;
	}

	public void setPeople(String people)
	{
		this.people = people;
	}
}
