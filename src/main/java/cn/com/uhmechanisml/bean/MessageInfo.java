/*
 * Holds one message's id, type, title, body and send time as strings that default to empty.
 */
package cn.com.uhmechanisml.bean;

/**
 * 消息
 */
public class MessageInfo
{
	private String id = "";//消息id
	private String type = "";//消息类型
	private String msg = "";//消息标题
	private String content = "";//消息内容
	private String time = "";//发送时间

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Kept as the raw type string; nothing here maps it to a fixed set of values.
	 */
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}
}
