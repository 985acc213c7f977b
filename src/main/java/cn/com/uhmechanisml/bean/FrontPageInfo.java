/*
 * Holds one headline item's fields as strings, numeric ones such as the click count included. Each
 * starts empty, so a getter returns "" until its setter is called.
 */
package cn.com.uhmechanisml.bean;

/**
 * 头条新闻
 */
public class FrontPageInfo
{
	private String id = "";//新闻id
	private String title = "";//标题
	private String content = "";//内容
	private String img = "";//图片地址
	private String time = "";//发布时间
	private String agree = "";//点击数
	private String organization = "";//发布机构
	private String or_id = "";//机构id

	/**
	 * The id accessors are spelled getID/setID, unlike the field name.
	 */
	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getAgree()
	{
		return agree;
	}

	/**
	 * Stored as text, so callers must parse it before comparing or adding counts.
	 */
	public void setAgree(String agree)
	{
		this.agree = agree;
	}

	public String getOrganization()
	{
		return organization;
	}

	public void setOrganization(String organization)
	{
		this.organization = organization;
	}

	public String getOr_id()
	{
		return or_id;
	}

	public void setOr_id(String or_id)
	{
		this.or_id = or_id;
	}
}
