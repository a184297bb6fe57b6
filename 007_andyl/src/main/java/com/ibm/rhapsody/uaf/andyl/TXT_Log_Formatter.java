/*
 * Formats each log record as one line: a record logged at exactly FINE gets the "[TRACE]" prefix,
 * and any other level is prefixed with its own level name in brackets.
 */
package com.ibm.rhapsody.uaf.andyl;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class TXT_Log_Formatter extends Formatter 
{

	@Override
	public String format(LogRecord rec) {
		String msg = "";
		if (rec.getLevel().intValue() == Level.FINE.intValue())
		{
			msg = "[TRACE] " + formatMessage(rec) + "\n";
		}
		else
		{
			msg = "[" + rec.getLevel() + "] " + formatMessage(rec) + "\n";
		}
		
		return msg;
	}

}
