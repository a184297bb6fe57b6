/*
 * Formats each visited element as one line, "tag: name, value: 'value'"; every element must be an
 * IRPTag, or the cast throws.
 */
package com.ibm.rhapsody.Concise;

import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPTag;

class TagVisitor extends ConciseModel.ElementProcessingVisitor {
	
	final ReferenceElementVisitor outer;

	TagVisitor(ReferenceElementVisitor o) {
		outer = o;
	}

	public String allowedVisit(IRPStereotype context, IRPModelElement e) {
			IRPTag tag = (IRPTag) e;
			String printout = "tag: " + tag.getName() + ", value: '" + tag.getValue() + "'\n";
			return printout;
	}

}
