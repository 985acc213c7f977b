/*
 * An immutable course record: the constructor stores four strings as given, with no null checks,
 * and only getters follow.
 */
package com.bellatro.calendar;

/**
 * 课程列表中的一门课
 */
public class Course
{
	private String className;//课程名称
	private String time;//开课时间
	private String address;//开课地点
	private String org;//开课机构

	public Course(String className, String time, String address, String org)
	{
		this.className = className;
		this.time = time;
		this.address = address;
		this.org = org;
	}

	public String getClassName()
	{
		return className;
	}

	public String getTime()
	{
		return time;
	}

	public String getAddress()
	{
		return address;
	}

	public String getOrg()
	{
		return org;
	}
}
