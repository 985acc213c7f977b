/*
 * Holds an organization's id, name, image, address, course and teacher counts and distance as
 * strings, all empty until set.
 */
package cn.com.uhmechanisml.bean;

/**
 * 机构（也用于课程分类）
 */
public class OrganizationInfo
{
	private String id = "";//机构id
	private String name = "";//名称
	private String img = "";//图片地址
	private String adress = "";//地址
	private String classNum = "";//课程数
	private String teacher = "";//老师数
	private String distance = "";//距离

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public String getAdress()
	{
		return adress;
	}

	public void setAdress(String adress)
	{
		this.adress = adress;
	}

	public String getClassNum()
	{
		return classNum;
	}

	public void setClassNum(String classNum)
	{
		this.classNum = classNum;
	}

	public String getTeacher()
	{
		return teacher;
	}

	public void setTeacher(String teacher)
	{
		this.teacher = teacher;
	}

	/**
	 * Distance is text as supplied; no unit or calculation is applied here.
	 */
	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}
}
