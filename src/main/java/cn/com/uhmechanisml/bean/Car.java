/*
 * Holds one cart course's name, price and lesson count as strings, each starting empty rather than
 * null.
 */
package cn.com.uhmechanisml.bean;

/**
 * 购物车课程
 */
public class Car
{
	private String name = "";//课程名称
	private String price = "";//课程价格
	private String num = "";//课时数量

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}
}
