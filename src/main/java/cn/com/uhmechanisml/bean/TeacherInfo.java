/*
 * Holds one teacher's id, name, avatar address, teaching years, hours, student count, bio,
 * organization and lesson price. All are strings that start empty, with no parsing or validation.
 */
package cn.com.uhmechanisml.bean;

/**
 * 老师
 */
public class TeacherInfo
{
	private String yhwEmpTcId = "";//老师id
	private String teacherName = "";//老师姓名
	private String teacherUrl = "";//头像地址
	private String teacherAge = "";//教龄
	private String teacherTime = "";//授课时长
	private String teacherPeople = "";//授课人数
	private String teacherTinformation = "";//老师简介
	private String ogName = "";//所属机构
	private String price = "";//课时价格

	public String getYhwEmpTcId()
	{
		return yhwEmpTcId;
	}

	public void setYhwEmpTcId(String yhwEmpTcId)
	{
		this.yhwEmpTcId = yhwEmpTcId;
	}

	public String getTeacherName()
	{
		return teacherName;
	}

	public void setTeacherName(String teacherName)
	{
		this.teacherName = teacherName;
	}

	public String getTeacherUrl()
	{
		return teacherUrl;
	}

	public void setTeacherUrl(String teacherUrl)
	{
		this.teacherUrl = teacherUrl;
	}

	/**
	 * Teaching years are text, and an unset value is "", so parse with care before any arithmetic.
	 */
	public String getTeacherAge()
	{
		return teacherAge;
	}

	public void setTeacherAge(String teacherAge)
	{
		this.teacherAge = teacherAge;
	}

	public String getTeacherTime()
	{
		return teacherTime;
	}

	public void setTeacherTime(String teacherTime)
	{
		this.teacherTime = teacherTime;
	}

	public String getTeacherPeople()
	{
		return teacherPeople;
	}

	public void setTeacherPeople(String teacherPeople)
	{
		this.teacherPeople = teacherPeople;
	}

	public String getTeacherTinformation()
	{
		return teacherTinformation;
	}

	public void setTeacherTinformation(String teacherTinformation)
	{
		this.teacherTinformation = teacherTinformation;
	}

	public String getOgName()
	{
		return ogName;
	}

	public void setOgName(String ogName)
	{
		this.ogName = ogName;
	}

	/**
	 * The lesson price is returned exactly as given, without formatting.
	 */
	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}
}
