/*
 * Provides three static checks used by people administration: whether a set of role groups holds
 * two mutually exclusive roles, a filter that keeps only people whose organization is in an
 * allowed map, and a password strength score. The role check loads each role through the given
 * IRoleAdm, so it may throw AMException. The other two methods are pure functions of their
 * arguments. No state is shared between the methods.
 */
package com.zennoria.wf.po.util;

import com.zennoria.wf.core.model.am.RoleGroupInfo;
import com.zennoria.wf.core.model.am.RoleInfo;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.po.wrapper.XPeopleInfo;
import com.zennoria.wf.core.service.am.IRoleAdm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckUtil {
	/**
	 * Gathers the distinct role sids of all groups, then the distinct mutex sids of those roles,
	 * and returns true if the two sets overlap.
	 */
	public static boolean checkRoleGroupContainMutexRole(Map<String, RoleGroupInfo> roleGroupInfos, IRoleAdm roleAdm) throws AMException {
		RoleGroupInfo[] rolGroupInfoArr = roleGroupInfos.values().toArray(new RoleGroupInfo[roleGroupInfos.size()]);
		Set<String> roleInfoSidSet = new HashSet<String>();
		for (RoleGroupInfo roleGroupInfo : rolGroupInfoArr) {
			roleInfoSidSet.addAll(roleGroupInfo.getRoleInfos().keySet());
		}
		Set<String> mutexRoleInfoSidSet = new HashSet<String>();
		for (String roleInfoSid : roleInfoSidSet) {
			// Each distinct sid is looked up once because the set has already removed duplicates
			// across groups; an AMException from the lookup propagates to the caller.
			RoleInfo roleInfo = roleAdm.findRoleInfoBySid(roleInfoSid, false);
			mutexRoleInfoSidSet.addAll(roleInfo.getMutexRoleInfos().keySet());
		}
		// Overlap is found by comparing sizes: for roles {A,B} where A lists B as mutex, oldSize
		// is 2+1=3 but the union {A,B} has size 2, so the result is true.
		int oldSize = roleInfoSidSet.size() + mutexRoleInfoSidSet.size();
		roleInfoSidSet.addAll(mutexRoleInfoSidSet);
		if (oldSize != roleInfoSidSet.size()) {
			return true;
		}
		return false;
	}

	/**
	 * A null or empty list gives a new empty list. Otherwise people are kept in input order when
	 * their organize sid is a key of orgMap, which must be non-null in that case.
	 */
	public static List<XPeopleInfo> filterNoPowerInfoOptPeopleInfo(List<XPeopleInfo> peopleInfos, Map<String, String> orgMap) {
		List<XPeopleInfo> xPeopleInfos = new ArrayList<XPeopleInfo>();
		if (peopleInfos == null || peopleInfos.size() <= 0) {
			return xPeopleInfos;
		}
		for (XPeopleInfo xPeopleInfo : peopleInfos) {
			if (orgMap.containsKey(xPeopleInfo.getOrganizeSid())) {
				xPeopleInfos.add(xPeopleInfo);
			}
		}
		return xPeopleInfos;
	}

	/**
	 * Builds a score from length and character mix, clamps it to 0..160, subtracts
	 * (checkLevel-3)*15, and passes at 60 or more. For "Abc123": 30 for length, +5 for three
	 * digits, +20 for mixed case, +20 for letters with digits, -10 for all word characters, giving
	 * 65. That passes at level 3 and fails at level 4 with 50.
	 */
	public static boolean checkPassword(int checkLevel, String password) {
		int score = 0;

		// Passwords shorter than 6 are rejected before scoring; a null password throws
		// NullPointerException here.
		if (password.length() < 6)
			return false;
		// 长度得分:每个字符5分
		score += password.length() * 5;
		// 至少三个数字+5
		if (password.matches(".*[0-9].*[0-9].*[0-9].*"))
			score += 5;
		// 至少两个特殊字符+10
		if (password
				.matches(".*[!,@,#,$,%,^,&,*,?,_,~].*[!,@,#,$,%,^,&,*,?,_,~].*"))
			score += 10;
		// 大小写字母组合
		if (password.matches(".*[a-z].*[A-Z].*")
				|| password.matches(".*[A-Z].*[a-z].*"))
			score += 20;
		// 数字字母组合奖励(true / false)
		if (password.matches(".*[a-zA-Z].*") && password.matches(".*[0-9].*"))
			score += 20;
		// 字符数字组合奖励(true / false)
		if (password.matches(".*[!,@,#,$,%,^,&,*,?,_,~].*")
				&& password.matches(".*[0-9].*"))
			score += 20;
		// 字符字母组合奖励(true / false)
		if (password.matches(".*[!,@,#,$,%,^,&,*,?,_,~].*")
				&& password.matches(".*[a-zA-Z].*"))
			score += 20;
		// 仅含单词字符或仅含数字时扣10分
		if (password.matches("^\\w+$") || password.matches("^\\d+$"))
			score -= 10;
		// 分数限制在0到160之间
		if (score < 0)
			score = 0;
		if (score > 160)
			score = 160;
		// 按校验等级调整分数,60分及以上为合格
		score -= ((checkLevel-3)*15);
		// Level 3 leaves the score unchanged, each level above it raises the bar by 15, and level
		// 1 lowers it by 30.
		if (score < 60) {
			return false;
		}
		return true;
	}
}
