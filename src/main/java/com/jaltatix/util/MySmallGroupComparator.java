/*
 * Orders groups for a list. Group id 4294967295 comes first, then 4294967294, then groups for
 * which PocEngine.HasVirtualGroup is true, then groups that are virtual by proxy. Proxy virtual
 * groups among themselves are ordered by descending getRealGroupAllIdx. On VP760 builds the
 * remaining groups compare as equal; otherwise a higher top index comes first, and on a tie the
 * active group comes first.
 */
package com.jaltatix.util;

import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Group;

import java.util.Comparator;

public class MySmallGroupComparator implements Comparator<Group> {
    private static final String TAG = "MySmallGroupComparator";

    @Override
    public int compare(Group lhs, Group rhs) {
        try {
            // When both sides have the same fixed id, none of these four branches match and the
            // comparison moves on to the virtual-group checks.
            if (lhs.getGroupId() == 4294967295L && rhs.getGroupId() != 4294967295L) {
                return -1;
            } else if ((lhs.getGroupId() != 4294967295L && rhs.getGroupId() == 4294967295L)) {
                return 1;
            } else if ((lhs.getGroupId() == 4294967294L) && rhs.getGroupId() != 4294967294L) {
                return -1;
            } else if (lhs.getGroupId() != 4294967294L && rhs.getGroupId() == 4294967294L) {
                return 1;
            } else if (PocEngine.HasVirtualGroup(lhs.getGroupId()) && !PocEngine.HasVirtualGroup(rhs.getGroupId())) {
                //虚拟组在真实组的上面
                return -1;
            } else if (!PocEngine.HasVirtualGroup(lhs.getGroupId()) && PocEngine.HasVirtualGroup(rhs.getGroupId())) {
                return 1;
            } else if (PocEngine.GroupIsVirtualGroupByProxy(lhs.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(rhs.getGroupId())) {
                //如果都是虚拟组
                if (PocEngine.getRealGroupAllIdx(lhs.getGroupId()) > PocEngine.getRealGroupAllIdx(rhs.getGroupId())) {
                    return -1;
                } else if (PocEngine.getRealGroupAllIdx(lhs.getGroupId()) < PocEngine.getRealGroupAllIdx(rhs.getGroupId())) {
                    return 1;
                }
            } else if (PocEngine.GroupIsVirtualGroupByProxy(lhs.getGroupId()) && !PocEngine.GroupIsVirtualGroupByProxy(rhs.getGroupId())) {
                //虚拟组在代理真实组的上面
                return -1;
            } else if (!PocEngine.GroupIsVirtualGroupByProxy(lhs.getGroupId()) && PocEngine.GroupIsVirtualGroupByProxy(rhs.getGroupId())) {
                //虚拟组在代理真实组的上面
                return 1;
            } else if (Config.isVP760Version()) {
                return 0;
            } else {
                // Larger getGroupTopIndex sorts earlier. For example, 3 vs 1 returns -1.
                if (lhs.getGroupTopIndex() < rhs.getGroupTopIndex()) {
                    return 1;
                } else if (lhs.getGroupTopIndex() > rhs.getGroupTopIndex()) {
                    return -1;
                }
                long currentGroupId = PocService.Self.GetActiveGroupId();
                if (lhs.getGroupId() == currentGroupId && rhs.getGroupId() != currentGroupId) {
                    return -1;
                } else if (lhs.getGroupId() != currentGroupId && rhs.getGroupId() == currentGroupId) {
                    return 1;
                }
                return 0;
            }
        } catch (Exception e) {
            Log.e("MyGroupComparator", "compare:" + e.getMessage());
        }
        return 0;
    }

}
