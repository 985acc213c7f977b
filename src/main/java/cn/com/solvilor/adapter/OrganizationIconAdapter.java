/*
 * Reuses ClassfyTwoAdapter's binding with the recommended-organization cell layout, showing each
 * organization's icon and name.
 */
package cn.com.solvilor.adapter;

import cn.com.uhmechanisml.bean.OrganizationInfo;

import com.example.uhcomposite.R;

import java.util.List;

/**
 * 首页推荐机构适配器：机构图标和名称
 * */
public class OrganizationIconAdapter extends ClassfyTwoAdapter
{
	public OrganizationIconAdapter(List<OrganizationInfo> list)
	{
		super(list, R.layout.organization_icon_item, R.id.organization_item_img, R.id.organization_item_name);
	}
}
