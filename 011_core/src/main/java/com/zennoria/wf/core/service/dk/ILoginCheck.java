/*
 * Declares one no-argument login check that returns a DKLoginCheckInfo.
 */
package com.zennoria.wf.core.service.dk;

import com.zennoria.wf.core.model.dk.common.DKLoginCheckInfo;

public interface ILoginCheck {

	DKLoginCheckInfo loginCheck();
}
