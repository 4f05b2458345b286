/*
 * Callback that receives a DataAsynctask command together with an untyped Object result.
 */
package com.synerex.radio.delegate;

import com.synerex.radio.utils.DataAsynctask;

public interface IData {
	public void oncompleteData(DataAsynctask.COMMAND command, Object data);
}
