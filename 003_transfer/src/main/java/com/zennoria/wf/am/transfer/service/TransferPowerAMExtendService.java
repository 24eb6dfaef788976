/*
 * Adjusts the results of AM lookups of a person's powers and role-group SIDs, based on
 * power-transfer records. The two before-hooks pass their input through unchanged. The two
 * after-hooks first validate the configured list of transferable role-group SIDs against AM. They
 * then check transfers the person has given out: if one has status 1, the result becomes the
 * configured groups, or those groups' powers. Otherwise they check transfers the person has
 * received: the first with status 1 yields the giver's groups minus the configured ones. All three
 * services and the configured list come from setters and must be set before an after-hook runs.
 */
package com.zennoria.wf.am.transfer.service;

import com.zennoria.wf.am.factory.PowerFactory;
import com.zennoria.wf.am.transfer.common.exception.TransferPowerException;
import com.zennoria.wf.am.transfer.common.model.TransferPowerInfo;
import com.zennoria.wf.am.transfer.common.service.ITransferPowerInfoService;
import com.zennoria.wf.core.model.am.PowerInfo;
import com.zennoria.wf.core.model.am.common.AMException;
import com.zennoria.wf.core.model.am.wrapper.XPowerInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleGroupInfo;
import com.zennoria.wf.core.model.am.wrapper.XRoleInfo;
import com.zennoria.wf.core.model.po.common.POException;
import com.zennoria.wf.core.service.am.IAMExtendService;
import com.zennoria.wf.core.service.am.IAMService;
import com.zennoria.wf.core.service.po.IPOService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转授权AM扩展的服务实现类。<br>
 */
public class TransferPowerAMExtendService implements IAMExtendService {
	/** 日志记录器。 */
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/** 转授权信息服务对象。 */
	private ITransferPowerInfoService transferPowerInfoService;

	/** AM服务对象。 */
	private IAMService amService;

	/** PO服务对象。 */
	private IPOService poService;

	/** 在转授权中可转授权的岗位SID列表。 */
	private List<String> transferPowerInfoRoleGroupSids;

	@Override
	public List<PowerInfo> handleBeforeGetPowerInfoByPeopleId(String peopleId,
			List<PowerInfo> powerInfos) throws AMException {
		// Pass-through: the input is returned unchanged, because this extension only reshapes
		// results after the core lookup.
		return powerInfos;
	}

	@Override
	public List<PowerInfo> handleAfterGetPowerInfoByPeopleId(String peopleId,
			List<PowerInfo> powerInfos) throws AMException {
		logger.debug("执行TransferPowerAMExtendService的handleAfterGetPowerInfoByPeopleId的方法开始……");

		// A null or empty ID raises IllegalArgumentException, which is not wrapped in AMException,
		// so the caller receives it directly.
		if (peopleId == null || "".equals(peopleId)) {
			throw new IllegalArgumentException("人员ID不能为空。");
		}
		logger.info("人员ID为：{}", peopleId);

		if (powerInfos == null) {
			throw new IllegalArgumentException("权限列表不能为空。");
		}
		logger.info("权限列表为：{}", powerInfos);

		try {
			/**
			 * 检查在转授权中可转授权的岗位SID列表。如果为空，则直接返回原始的权限列表。
			 */
			if (transferPowerInfoRoleGroupSids == null) {
				// A null list, meaning the setter was never called, disables the extension. An
				// empty list is not null and goes on: an active given-out transfer then yields an
				// empty power list, and a received one yields all of the giver's powers.
				logger.error("转授权的岗位SID列表为空，不做任何处理。");
				return powerInfos;
			}

			/**
			 * 检查在转授权中配置的岗位是否正确。
			 */
			checkRoleGroupSids(transferPowerInfoRoleGroupSids);

			/**
			 * 获取转授出去到转授权信息列表，如果状态为有效，那么就将返回的权限信息列表查成转授权过程中配置好的权限信息列表。<br/>
			 * 如果没有状态为有效的转授出去的转授权信息，那么就查接收其他人的转授权信息，如果有状态为有效的，那么就从送转授权人的岗位SID中
			 * 去除配置好的岗位SID，得到相应的权限信息列表。 如果不为有效的，那么直接返回原始的权限列表。
			 */
			List<TransferPowerInfo> massageTransferPowerInfos = this.transferPowerInfoService
					.getTransferPowerInfosByTransferPeopleId(peopleId);
			// Status 1 counts as active. The first active given-out record ends the method, so
			// giving powers away takes precedence over receiving them, and later records are never
			// read.
			for (TransferPowerInfo massageTransferPowerInfo : massageTransferPowerInfos) {
				if (1 == massageTransferPowerInfo.getStatus().intValue()) {
					// The incoming powers are discarded. For configured SIDs [A, B], the result is
					// the powers of every role in A, followed by those in B.
					powerInfos = new ArrayList<PowerInfo>();
					/**
					 * 整个转授权的在状态为有效的情况下，有效的岗位列表为在转授权中配置好的岗位列表。
					 */
					powerInfos = this.getPowerInfosByRoleGroupSids(transferPowerInfoRoleGroupSids);
					return powerInfos;
				}
			}

			List<TransferPowerInfo> receiveTransferPowerInfos = this.transferPowerInfoService
					.getTransferPowerInfosByRevicePeopleId(peopleId);
			for (TransferPowerInfo receiveTransferPowerInfo : receiveTransferPowerInfos) {
				// This branch is reached only when no given-out record is active. The giver is
				// read from the received record's transfer-people ID, and the giver's SIDs come
				// from the PO service.
				if (1 == receiveTransferPowerInfo.getStatus().intValue()) {
					powerInfos = new ArrayList<PowerInfo>();
					/**
					 * 先根据送转授权人ID获取送转授权人的岗位SID。
					 */
					String[] roleGroupSids = this.poService
							.getRoleGroupSidsbyPeopleSid(receiveTransferPowerInfo.getTransferPeopleId());
					/**
					 * 然后去除填写的岗位SID。
					 */
					List<String> roleGroupSidsList = getList(roleGroupSids);
					// The configured SIDs are filtered out while order is kept. Example: giver
					// holds [A, B, C] and configured is [B], so the result is built from [A, C]. A
					// duplicate in the giver's array survives unless it is configured.
					List<String> newList = new ArrayList<String>();
					for (int i = 0; i < roleGroupSidsList.size(); i++) {
						if (!transferPowerInfoRoleGroupSids.contains(roleGroupSidsList.get(i))) {
							newList.add(roleGroupSidsList.get(i));
						}
					}

					/**
					 * 根据岗位SID重新获取权限。
					 */
					powerInfos = this.getPowerInfosByRoleGroupSids(newList);
					return powerInfos;
				}
			}
		} catch (TransferPowerException e) {
			logger.error("在根据人员ID获取权限信息之后的处理错误现错误。", e);
			// Both checked failure types map to the same AMException code, with the original
			// exception kept as its cause.
			throw new AMException("AM-TRANSFER", 10, 10, e);
		} catch (POException e) {
			logger.error("在根据人员ID获取权限信息之后的处理错误现错误。", e);
			throw new AMException("AM-TRANSFER", 10, 10, e);
		}
		logger.debug("执行TransferPowerAMExtendService的handleAfterGetPowerInfoByPeopleId的方法结束。");
		// Reached only when neither loop found an active record, so the caller's original list
		// comes back untouched.
		return powerInfos;
	}

	@Override
	public String[] handleBeforeGetRoleGroupSidsByPeopleId(String peopleId, String[] roleGroupSids)
			throws AMException {
		// Pass-through, matching the power before-hook.
		return roleGroupSids;
	}

	@Override
	public String[] handleAfterGetRoleGroupSidsByPeopleId(String peopleId, String[] roleGroupSids)
			throws AMException {
		logger.debug("执行TransferPowerAMExtendService的handleAfterGetRoleGroupSidsByPeopleId的方法开始……");

		if (peopleId == null || "".equals(peopleId)) {
			throw new IllegalArgumentException("人员ID不能为空。");
		}
		logger.info("人员ID为：{}", peopleId);

		// A null array is rejected, but an empty one is allowed and may be replaced below.
		if (roleGroupSids == null) {
			throw new IllegalArgumentException("岗位SID列表不能为空。");
		}

		try {
			/**
			 * 检查在转授权中可转授权的岗位SID列表。如果为空，则直接返回原始的岗位SID列表。
			 */
			if (transferPowerInfoRoleGroupSids == null) {
				logger.error("转授权的岗位SID列表为空，不做任何处理。");
				return roleGroupSids;
			}

			/**
			 * 检查在转授权中配置的岗位是否正确。
			 */
			checkRoleGroupSids(transferPowerInfoRoleGroupSids);

			/**
			 * 获取转授出去到转授权信息列表，如果状态为有效，那么就将返回的岗位SID列表查成转授权过程中配置好的岗位SID列表。<br/>
			 * 如果没有状态为有效的转授出去的转授权信息，那么就查接收其他人的转授权信息，如果有状态为有效的，那么就从送转授权人的岗位SID中
			 * 去除配置好的岗位SID，得到相应的岗位SID列表。 如果不为有效的，那么直接返回原始的岗位SID列表。
			 */
			List<TransferPowerInfo> massageTransferPowerInfos = this.transferPowerInfoService
					.getTransferPowerInfosByTransferPeopleId(peopleId);
			for (TransferPowerInfo massageTransferPowerInfo : massageTransferPowerInfos) {
				if (1 == massageTransferPowerInfo.getStatus().intValue()) {
					// The result is a fresh array holding the configured SIDs in list order. The
					// caller can change it without affecting the configured list.
					roleGroupSids = new String[0];
					/**
					 * 整个转授权的在状态为有效的情况下，有效的岗位列表为在转授权中配置好的岗位列表。
					 */
					roleGroupSids = this.getArray(transferPowerInfoRoleGroupSids);
					return roleGroupSids;
				}
			}

			List<TransferPowerInfo> receiveTransferPowerInfos = this.transferPowerInfoService
					.getTransferPowerInfosByRevicePeopleId(peopleId);
			for (TransferPowerInfo receiveTransferPowerInfo : receiveTransferPowerInfos) {
				if (1 == receiveTransferPowerInfo.getStatus().intValue()) {
					/**
					 * 先根据送转授权人ID获取送转授权人的岗位SID。
					 */
					roleGroupSids = this.poService
							.getRoleGroupSidsbyPeopleSid(receiveTransferPowerInfo.getTransferPeopleId());
					/**
					 * 然后去除填写的岗位SID。
					 */
					List<String> roleGroupSidsList = getList(roleGroupSids);
					List<String> newList = new ArrayList<String>();
					for (int i = 0; i < roleGroupSidsList.size(); i++) {
						if (!transferPowerInfoRoleGroupSids.contains(roleGroupSidsList.get(i))) {
							newList.add(roleGroupSidsList.get(i));
						}
					}

					// Same filtering as in the power hook. Example: giver [X, Y] with configured
					// [Y] returns [X].
					roleGroupSids = this.getArray(newList);
					return roleGroupSids;
				}
			}
		} catch (POException e) {
			logger.error("在根据人员ID获取岗位信息之后的处理错误现错误。", e);
			// Same AMException mapping as the power hook, with the cause preserved.
			throw new AMException("AM-TRANSFER", 10, 10, e);
		} catch (TransferPowerException e) {
			logger.error("在根据人员ID获取岗位信息之后的处理错误现错误。", e);
			throw new AMException("AM-TRANSFER", 10, 10, e);
		}
		logger.debug("执行TransferPowerAMExtendService的handleAfterGetRoleGroupSidsByPeopleId的方法结束。");
		// No active transfer either way, so the input array is returned as received.
		return roleGroupSids;
	}

	/**
	 * 根据给定的岗位SID列表获取权限信息的列表。<br/>
	 * 
	 * @param roleGourpSids
	 *            岗位SID列表。
	 * @return 权限信息列表。
	 * @throws AMException
	 *             AM异常。
	 */
	private List<PowerInfo> getPowerInfosByRoleGroupSids(List<String> roleGourpSids)
			throws AMException {
		/**
		 * 根据岗位SID重新获取权限。
		 */
		List<PowerInfo> powerInfos = new ArrayList<PowerInfo>();
		// Powers are gathered by walking role group to roles to powers. There is no
		// de-duplication, so a power reachable through two roles or two groups appears twice.
		for (String roleGourpSid : roleGourpSids) {
			XRoleInfo[] roleInfos = this.amService.getRolesByRoleGroupSid(roleGourpSid, false);
			for (XRoleInfo xRoleInfo : roleInfos) {
				XPowerInfo[] xPowerInfos = this.amService.getPowersbyRoleSid(xRoleInfo.getSid(),
						false);
				for (XPowerInfo xPowerInfo : xPowerInfos) {
					// Each wrapper power is converted through the PowerFactory adapter and cast to
					// PowerInfo.
					powerInfos.add((PowerInfo) PowerFactory.getAdapter(xPowerInfo, PowerInfo.class));
				}
			}
		}
		return powerInfos;
	}

	/**
	 * 根据字符串数组获取字符串的列表。<br/>
	 * 
	 * @param strs
	 *            字符串的数组。
	 * @return 字符串列表。
	 */
	private List<String> getList(String[] strs) {
		// Copies the array in order into a new, modifiable ArrayList, so the filtering loops can
		// work on a list.
		List<String> list = new ArrayList<String>();
		for (String str : strs) {
			list.add(str);
		}
		return list;
	}

	/**
	 * 根据字符串列表获取字符串的数组。<br/>
	 * 
	 * @param list
	 *            字符串列表。
	 * @return 字符串数组。
	 */
	private String[] getArray(List<String> list) {
		// Builds an array of exactly list.size() elements in list order. An empty list gives a
		// zero-length array.
		String[] array = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		return array;
	}

	/**
	 * 检查在转授权中配置的岗位是否正确。<br/>
	 * 如果有岗位SID找不到对应的岗位信息，则抛出IllegalArgumentException。<br/>
	 * 
	 * @param roleGroupSids
	 *            在转授权中配置的岗位SID列表。
	 * @exception AMException
	 *                AM异常。
	 */
	private void checkRoleGroupSids(List<String> roleGroupSids) throws AMException {
		// Every configured SID is looked up in AM on each after-hook call. The first one with no
		// role group raises IllegalArgumentException, which the hooks do not catch; AMException
		// from the lookup itself propagates as is.
		for (String roleGroupSid : roleGroupSids) {
			XRoleGroupInfo roleGroupInfo = this.amService.getRoleGroupInfoBySid(roleGroupSid);
			if (roleGroupInfo == null) {
				throw new IllegalArgumentException(
						String.format("无法找到岗位SID为[%s]的岗位信息，请检查配置。", roleGroupSid));
			}
		}
	}

	/**
	 * Setter——设置：AM服务对象。
	 * 
	 * @param amService
	 *            AM服务对象。
	 */
	public void setAmService(IAMService amService) {
		this.amService = amService;
	}

	/**
	 * Setter——设置：PO服务对象。
	 * 
	 * @param poService
	 *            PO服务对象。
	 */
	public void setPoService(IPOService poService) {
		this.poService = poService;
	}

	/**
	 * Setter——设置：转授权信息服务对象。
	 * 
	 * @param transferPowerInfoService
	 *            转授权信息服务对象。
	 */
	public void setTransferPowerInfoService(ITransferPowerInfoService transferPowerInfoService) {
		this.transferPowerInfoService = transferPowerInfoService;
	}

	/**
	 * Setter——设置：在转授权中可转授权的岗位SID列表。
	 * 
	 * @param transferPowerInfoRoleGroupSids
	 *            在转授权中可转授权的岗位SID列表。
	 */
	public void setTransferPowerInfoRoleGroupSids(List<String> transferPowerInfoRoleGroupSids) {
		// The list is kept by reference, not copied, so later changes to the passed list change
		// what the hooks check and filter.
		this.transferPowerInfoRoleGroupSids = transferPowerInfoRoleGroupSids;
	}

}
