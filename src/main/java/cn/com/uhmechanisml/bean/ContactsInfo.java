/*
 * Holds a campus name and phone number as plain strings that start out empty rather than null.
 */
package cn.com.uhmechanisml.bean;

/**
 * 机构校区联系方式
 */
public class ContactsInfo
{
	private String orgName = "";//校区名称
	private String phone = "";//校区电话

	public String getOrgName()
	{
		return orgName;
	}

	public void setOrgName(String orgName)
	{
		this.orgName = orgName;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}
}
