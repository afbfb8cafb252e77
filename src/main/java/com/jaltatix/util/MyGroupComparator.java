/*
 * Orders groups in tiers: id 0xFFFFFFFF first, then 0xFFFFFFFE, then ids for which
 * PocEngine.HasVirtualGroup holds, then proxy virtual groups by descending real index, and finally
 * the rest by descending top index. Each tier returns only when exactly one side matches, so two
 * groups in the same tier fall through to the next test.
 */
package com.jaltatix.util;

import com.jaltatix.PocEngine;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Group;

import java.util.Comparator;

public class MyGroupComparator implements Comparator<Group>{
	private static final String TAG = "MyGroupComparator";

	@Override
	public int compare(Group entity1, Group entity2) {
		try {
			if (entity1.getGroupId() == 0xFFFFFFFFL && entity2.getGroupId() != 0xFFFFFFFFL) {
				return -1;
			}
			if (entity1.getGroupId() != 0xFFFFFFFFL && entity2.getGroupId() == 0xFFFFFFFFL) {
				return 1;
			}
			if (entity1.getGroupId() == 0xFFFFFFFEL && entity2.getGroupId() != 0xFFFFFFFEL) {
				return -1;
			}
			if (entity1.getGroupId() != 0xFFFFFFFEL && entity2.getGroupId() == 0xFFFFFFFEL) {
				return 1;
			}
			if (PocEngine.HasVirtualGroup(entity1.getGroupId())  && !PocEngine.HasVirtualGroup(entity2.getGroupId() )) {
				return -1;
			}
			if (!PocEngine.HasVirtualGroup(entity1.getGroupId()) && PocEngine.HasVirtualGroup(entity2.getGroupId() )) {
				return 1;
			}
			// Two proxy virtual groups with equal indexes, or a group compared with itself,
			// compare as 0.
			if (PocEngine.GroupIsVirtualGroupByProxy(entity1.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(entity2.getGroupId())) {
				if (PocEngine.getRealGroupAllIdx(entity1.getGroupId()) > PocEngine.getRealGroupAllIdx(entity2.getGroupId())) {
					return -1;
				} else if (PocEngine.getRealGroupAllIdx(entity1.getGroupId()) < PocEngine.getRealGroupAllIdx(entity2.getGroupId())) {
					return 1;
				}
				return 0;

			}
			if (PocEngine.GroupIsVirtualGroupByProxy(entity1.getGroupId()) && !PocEngine.GroupIsVirtualGroupByProxy(entity2.getGroupId())) {
				return -1;
			}
			if (!PocEngine.GroupIsVirtualGroupByProxy(entity1.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(entity2.getGroupId())) {
				return 1;
			}

			// On VP760 builds the top-index tier is skipped and the remaining groups compare
			// equal, so a stable sort such as Collections.sort keeps their incoming order.
			if(!Config.isVP760Version()){
				// Higher top index sorts first: 5 against 2 returns -1, placing the group with 5
				// ahead.
				if(entity1.getGroupTopIndex()<entity2.getGroupTopIndex()){
					return 1;
				}else if (entity1.getGroupTopIndex()>entity2.getGroupTopIndex()) {
					return -1;
				}
			}

			return 0;
		} catch (Exception e) {
			Log.e(TAG, "compare:"+e.getMessage());
			return 0;
		}
	}

}
