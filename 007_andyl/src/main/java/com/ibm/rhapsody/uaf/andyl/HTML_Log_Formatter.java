package com.ibm.rhapsody.uaf.andyl;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/** The HTML twin of TXT_Log_Formatter: the log as a page with one table row a record. */
public class HTML_Log_Formatter extends Formatter {

	@Override
	public String getHead(Handler h) {
		return "<html>\n<head><title>Create Activities For Actions - Log</title></head>\n<body>\n<table border=\"1\">\n"
				+ "<tr><th>Level</th><th>Message</th></tr>\n";
	}

	@Override
	public String format(LogRecord rec) {
		// FINE records, as written by logTrace, are labelled TRACE, as in the text log.
		String level = rec.getLevel().intValue() == Level.FINE.intValue() ? "TRACE" : rec.getLevel().toString();
		String msg = formatMessage(rec).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;");
		return "<tr><td>" + level + "</td><td>" + msg + "</td></tr>\n";
	}

	@Override
	public String getTail(Handler h) {
		return "</table>\n</body>\n</html>\n";
	}
}
