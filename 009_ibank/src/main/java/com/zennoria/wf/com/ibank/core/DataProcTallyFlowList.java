/*
 * Builds and saves tally flow records (CTallyFlowList) for a trade in two phases. On the up flow a
 * record is created, or the earlier record is reloaded for an undo. On the down flow the earlier
 * record is reloaded and given the result. writeTallyFlowList validates through checkTradeSetItem,
 * picks one of four private processing methods by flow direction and the trade's insert mode, and
 * ends with saveOrUpdate. Each processing method copies field values onto the record by
 * reflection, using only fields whose direction fits the flow. It then passes the record to the
 * matching abstract check hook, which subclasses supply.
 */
package com.zennoria.wf.com.ibank.core;

import com.zennoria.wf.com.ibank.common.IBankDefine;
import com.zennoria.wf.com.ibank.common.ITallyFlowListException;
import com.zennoria.wf.com.ibank.common.TradeSet;
import com.zennoria.wf.com.ibank.common.db.CTallyFlowList;
import com.zennoria.wf.com.ibank.common.template.Field;
import com.zennoria.wf.com.ibank.common.template.Trade;
import com.zennoria.wf.com.ibank.databaseprocess.impl.CTallyFlowListService;
import com.zennoria.wf.com.ibank.toolkit.tools.ReflectException;
import com.zennoria.wf.com.ibank.toolkit.tools.Reflector;

import java.util.List;

import org.hibernate.Criteria;

/**
 * 记账流水数据模版处理类
 * 
 */
public abstract class DataProcTallyFlowList extends CTallyFlowListService {

	/**
	 * 检查之前生成TradeSet模版数据信息是否完整
	 * 
	 * @param iTrade
	 *            Trade
	 * @param tradeSet
	 *            TradeSet
	 * @throws ITallyFlowListException
	 */
	protected abstract void checkTradeSetItem(Trade iTrade, TradeSet tradeSet)
			throws ITallyFlowListException;

	/**
	 * 记账流水向上流动时纬度字段填充值并完成业务规则的检查
	 * 
	 * @param tallyFlowList
	 *            CTallyFlowList
	 * @throws ITallyFlowListException
	 */
	protected abstract void checkUpTallyFlowListAndFillValue(
			CTallyFlowList tallyFlowList, Trade iTrade)
			throws ITallyFlowListException;

	/**
	 * 记账流水向下流动时纬度字段填充值并完成业务规则的检查
	 * 
	 * @param tallyFlowList
	 *            CTallyFlowList
	 * @throws ITallyFlowListException
	 */
	protected abstract void checkDownTallyFlowListAndFillValue(
			CTallyFlowList tallyFlowList, Trade iTrade)
			throws ITallyFlowListException;

	/**
	 * 冲正记账流水向上流动时纬度字段填充值并完成业务规则的检查
	 * 
	 * @param tallyFlowList
	 *            CTallyFlowList
	 * @throws ITallyFlowListException
	 */
	protected abstract void checkUpTallyFlowListAndFillValueUndo(
			CTallyFlowList tallyFlowList, Trade iTrade)
			throws ITallyFlowListException;

	/**
	 * 冲正记账流水向下流动时纬度字段填充值并完成业务规则的检查
	 * 
	 * @param tallyFlowList
	 *            CTallyFlowList
	 * @throws ITallyFlowListException
	 */
	protected abstract void checkDownTallyFlowListAndFillValueUndo(
			CTallyFlowList tallyFlowList, Trade iTrade)
			throws ITallyFlowListException;

	/**
	 * 根据trade和tradeset的信息定位记账表表中需要修改的记录
	 * 
	 * @param trade
	 *            Trade
	 * @param tradeSet
	 *            TradeSet
	 * @throws ITallyFlowListException
	 */
	protected abstract Criteria findTallyFlowListUniquely(Trade trade,
			TradeSet tradeSet) throws ITallyFlowListException;

	/**
	 * Creates a fresh record for the up flow of a normal tally. Business and trade ids come from
	 * the TradeSet and the state starts at INIT. Only fields marked UP or UP_DOWN are copied, so
	 * DOWN-only properties stay unset until processingTally fills them.
	 */
	private CTallyFlowList processingTallyInit(Trade iTrade, TradeSet tradeSet)
			throws ITallyFlowListException {
		CTallyFlowList tallyFlowList = new CTallyFlowList();
		// 填充记账流水共有字段信息
		tallyFlowList.setBusinessId(tradeSet.getBusinessId());
		tallyFlowList.setTradeId(tradeSet.getTradeId());
		tallyFlowList.setTradeState(IBankDefine.TradeState.INIT.getValue());
		// 设置纬度字段和冗余字段
		List<Field> fields = iTrade.getFieldList().getFields();
		for (Field field : fields) {
			if ((IBankDefine.Direction.UP.getValue() == field.getDirect())
					|| (IBankDefine.Direction.UP_DOWN.getValue() == field
							.getDirect())) {
				fillTallyFlowListByField(tallyFlowList, field);
			}
		}
		// The subclass hook runs after the generic copy, so it sees the copied values and may
		// override them.
		checkUpTallyFlowListAndFillValue(tallyFlowList, iTrade);
		return tallyFlowList;
	}

	/**
	 * Reuses the stored record found for an undo on the up flow and refills its UP and UP_DOWN
	 * fields from the current trade; the stored trade state is kept.
	 */
	private CTallyFlowList processingTallyUndoInit(Trade iTrade,
			TradeSet tradeSet, CTallyFlowList dbTallyFlowList)
			throws ITallyFlowListException {
		// instanceof is false for null, so a null record skips the copy but still reaches the
		// check hook below.
		if (dbTallyFlowList instanceof CTallyFlowList) {
			// 设置纬度字段和冗余字段
			List<Field> fields = iTrade.getFieldList().getFields();
			for (Field field : fields) {
				if ((IBankDefine.Direction.UP.getValue() == field.getDirect())
						|| (IBankDefine.Direction.UP_DOWN.getValue() == field
								.getDirect())) {
					fillTallyFlowListByField(dbTallyFlowList, field);
				}
			}
		}
		checkUpTallyFlowListAndFillValueUndo(dbTallyFlowList, iTrade);

		return dbTallyFlowList;
	}

	/**
	 * Down-flow step for a normal tally: DOWN and UP_DOWN fields are copied, then the state
	 * becomes TALLY_SUCCESS or TALLY_FAIL according to tradeSet.isTradeResult().
	 */
	private CTallyFlowList processingTally(Trade iTrade, TradeSet tradeSet,
			CTallyFlowList dbTallyFlowList) throws ITallyFlowListException {
		if (dbTallyFlowList instanceof CTallyFlowList) {
			// 设置纬度字段和冗余字段
			List<Field> fields = iTrade.getFieldList().getFields();
			for (Field field : fields) {
				if ((IBankDefine.Direction.DOWN.getValue() == field
						.getDirect())
						|| (IBankDefine.Direction.UP_DOWN.getValue() == field
								.getDirect())) {
					fillTallyFlowListByField(dbTallyFlowList, field);
				}
			}
			if (tradeSet.isTradeResult()) {
				dbTallyFlowList.setTradeState(IBankDefine.TradeState.TALLY_SUCCESS
						.getValue());
			} else {
				dbTallyFlowList.setTradeState(IBankDefine.TradeState.TALLY_FAIL
						.getValue());
			}
		}
		checkDownTallyFlowListAndFillValue(dbTallyFlowList, iTrade);
		return dbTallyFlowList;
	}

	/**
	 * Down-flow step for an undo. Only a successful result changes the state, to
	 * TALLYUNDO_SUCCESS; a failed result leaves the record's state as it was.
	 */
	private CTallyFlowList processingTallyUndo(Trade iTrade,
			TradeSet tradeSet, CTallyFlowList dbTallyFlowList)
					throws ITallyFlowListException {
				if (dbTallyFlowList instanceof CTallyFlowList) {
					// 设置纬度字段和冗余字段
					List<Field> fields = iTrade.getFieldList().getFields();
					for (Field field : fields) {
						if ((IBankDefine.Direction.DOWN.getValue() == field
								.getDirect())
								|| (IBankDefine.Direction.UP_DOWN.getValue() == field
										.getDirect())) {
							fillTallyFlowListByField(dbTallyFlowList, field);
						}
					}
					if (tradeSet.isTradeResult()) {
						dbTallyFlowList.setTradeState(IBankDefine.TradeState.TALLYUNDO_SUCCESS
								.getValue());
					}
				}
				checkDownTallyFlowListAndFillValueUndo(dbTallyFlowList, iTrade);
				return dbTallyFlowList;
			}

	/**
	 * Supplies the value written to the record property for a field; it goes as is to the
	 * reflective setter, so its type must suit that property.
	 */
	protected abstract Object getFieldValue(Field field);

	/**
	 * Sets the record property named by field.getColumn() by reflection. A null or empty column
	 * means the field has no database column and is skipped. A missing property or any other
	 * exception is only logged at debug level, so the record is saved without that value and the
	 * caller sees no error.
	 */
	private void fillTallyFlowListByField(CTallyFlowList tallyFlowList,
			Field field) {
		if ((field.getColumn() == null) || (field.getColumn().equals(""))) {
			logger.debug("NAME " + field.getName() + " COLUMN "
					+ field.getColumn() + " isn't database field");
		} else {
			try {
				Reflector.setInvoke(tallyFlowList, field.getColumn(),
						getFieldValue(field));
			} catch (ReflectException e) {
				logger.debug("NAME " + field.getName() + " COLUMN "
						+ field.getColumn() + " not found column");
			} catch (Exception e1) {
				logger.debug("NAME " + field.getName() + " COLUMN "
						+ field.getColumn()
						+ " not found column or happen error");
			}
		}

	}

	@Override
	public void writeTallyFlowList(Trade iTrade, TradeSet tradeSet,
			IBankDefine.DataFlowDirection dataFlowDirect)
			throws ITallyFlowListException {
		CTallyFlowList tallyFlowList = null;
		// 检查之前生成TradeSet模版数据信息是否完整
		logger.info("check the parameter integrality");
		// Validation runs before the UNINSERT test, so even trades that write nothing must pass
		// checkTradeSetItem.
		checkTradeSetItem(iTrade, tradeSet);
		// UNINSERT trades never touch the table; returning here also skips the null check and the
		// save at the end.
		if (IBankDefine.Insert.UNINSERT.getValue() == iTrade.getInsert()) {
			logger.info("tradeId " + iTrade.getId() + " tradeSetBusinessId "
					+ tradeSet.getBusinessId() + " not need increase record");
			return;
		}
		if (dataFlowDirect == IBankDefine.DataFlowDirection.UP_FLOW) {
			logger.info("tradeId " + iTrade.getId() + " tradeSetBusinessId "
					+ tradeSet.getBusinessId() + " up flow");
			if (IBankDefine.Insert.INSERTTALLY.getValue() == iTrade
					.getInsert()) {
				// 更新记账流水表模版处理(向上流动)(记账冲正前期工作)
				tallyFlowList = processingTallyInit(iTrade, tradeSet);
			} else if (IBankDefine.Insert.INSERTTALLYUNDO.getValue() == iTrade
					.getInsert()) {
				// The earlier record is found by business id plus the client sequence number from
				// the trade's CLTSEQNO column, trimmed so padding does not spoil the match.
				String cltSeqNo = iTrade.getFieldList()
						.findFiledValuebyColumn(
								IBankDefine.ColumnVerify.CLTSEQNO.getValue())
						.trim();
				// Single quotes are doubled so the value stays inside the quoted HQL literal; ab'c
				// becomes 'ab''c'.
				String hql = "from CTallyFlowList where businessId="
						+ tradeSet.getBusinessId() + " and cltSeqNo='"
						+ cltSeqNo.replace("'", "''") + "'";
				List<CTallyFlowList> list = queryByHQL(hql);
				if (list == null || list.isEmpty()) {
					logger.error("didn't find the former record businessid "
							+ tradeSet.getBusinessId());
					throw new ITallyFlowListException(
							"upflow didn't find the former record businessid "
									+ tradeSet.getBusinessId());
				}
				// When several rows match, the last element of the result list is used.
				tallyFlowList = processingTallyUndoInit(iTrade, tradeSet, list
						.get(list.size() - 1));
				logger.info("find the former record tallyflowlist id "
						+ tallyFlowList.getTallyId());
			}
		} else if (dataFlowDirect == IBankDefine.DataFlowDirection.DOWN_FLOW) {
			logger.info("tradeId " + iTrade.getId() + " tradeSetBusinessId "
					+ tradeSet.getBusinessId() + " down flow");
			// Down flow: the record written on the up flow is looked up the same way and completed
			// with DOWN fields and the result state.
			if (IBankDefine.Insert.INSERTTALLY.getValue() == iTrade
					.getInsert()) {// 更新记账流水表模版处理(向下流动)(记账后期工作)
				String cltSeqNo = iTrade.getFieldList().findFiledValuebyColumn(
						IBankDefine.ColumnVerify.CLTSEQNO.getValue()).trim();
				String hql = "from CTallyFlowList where businessId="
						+ tradeSet.getBusinessId() + " and cltSeqNo='"
						+ cltSeqNo.replace("'", "''") + "'";
				List<CTallyFlowList> list = queryByHQL(hql);
				if (list == null || list.isEmpty()) {
					logger.error("didn't find the former record businessid "
							+ tradeSet.getBusinessId());
					throw new ITallyFlowListException(
							"downflow didn't find the former record businessid "
									+ tradeSet.getBusinessId());
				}
				tallyFlowList = processingTally(iTrade, tradeSet, list.get(list
						.size() - 1));
				logger.info("find the former record tallyflowlist id "
						+ tallyFlowList.getTallyId());
			} else if (IBankDefine.Insert.INSERTTALLYUNDO.getValue() == iTrade
					.getInsert()) {
				String cltSeqNo = iTrade.getFieldList().findFiledValuebyColumn(
						IBankDefine.ColumnVerify.CLTSEQNO.getValue()).trim();
				String hql = "from CTallyFlowList where businessId="
						+ tradeSet.getBusinessId() + " and cltSeqNo='"
						+ cltSeqNo.replace("'", "''") + "'";
				List<CTallyFlowList> list = queryByHQL(hql);
				if (list == null || list.isEmpty()) {
					logger.error("didn't find the former record businessid "
							+ tradeSet.getBusinessId());
					throw new ITallyFlowListException(
							"downflow didn't find the former record businessid "
									+ tradeSet.getBusinessId());
				}
				tallyFlowList = processingTallyUndo(iTrade, tradeSet, list.get(list
						.size() - 1));
				logger.info("find the former record tallyflowlist id "
						+ tallyFlowList.getTallyId());
			}
		}
		// Still null when the direction is neither UP_FLOW nor DOWN_FLOW, or when the insert mode
		// matches none of the handled values; such cases are reported instead of saved.
		if (tallyFlowList == null) {
			logger.error("tallyflowlist processing error");
			throw new ITallyFlowListException("tallyflowlist processing errror");
		}
		// One save call serves both the new record from the up flow and the records loaded by
		// query.
		saveOrUpdate(tallyFlowList);
		
	}
}
