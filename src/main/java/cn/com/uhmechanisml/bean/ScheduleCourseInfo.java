/*
 * Holds one lesson's date, start time and end time as separate strings, empty until set. Nothing
 * here checks their format or their order.
 */
package cn.com.uhmechanisml.bean;

/**
 * 课程表中的一次课
 */
public class ScheduleCourseInfo
{
	private String date = "";//上课日期
	private String startTime = "";//开始时间
	private String endTime = "";//结束时间

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}
}
