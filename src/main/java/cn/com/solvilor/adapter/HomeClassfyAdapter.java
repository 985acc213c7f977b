/*
 * Reuses ClassfyTwoAdapter's icon-and-name binding with the home classification cell layout and
 * its view ids.
 */
package cn.com.solvilor.adapter;

import cn.com.uhmechanisml.bean.OrganizationInfo;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 一级分类（首页、全部分类）网格适配器：图标和名称
 * */
public class HomeClassfyAdapter extends ClassfyTwoAdapter
{
	public HomeClassfyAdapter(List<OrganizationInfo> list)
	{
		super(list, R.layout.home_classify_item, R.id.home_classfy_img, R.id.home_classfy_tv);
	}
}
