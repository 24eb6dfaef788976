/*
 * Declares no members, so implementing it adds no behaviour.
 */
package com.zennoria.wf.bpm.lwe.process;

public interface IProcessWrapper {

}
