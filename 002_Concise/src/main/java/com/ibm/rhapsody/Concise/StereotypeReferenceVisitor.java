/*
 * Accepts only stereotypes whose GUID was given at construction; repeated GUIDs collapse into one
 * set entry. For each accepted stereotype it prints the element, then walks its references with a
 * ReferenceElementVisitor that carries this visitor, the wrapped visitor and the stereotype.
 */
package com.ibm.rhapsody.Concise;

import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class StereotypeReferenceVisitor extends ConciseModel.ElementProcessingVisitor {
	
	private final com.ibm.rhapsody.Concise.ConciseModel.ElementProcessingVisitor strangerVisitor;
	Set<String> allowedGuids;

	StereotypeReferenceVisitor(String[] guids,
			ConciseModel.ElementProcessingVisitor visitor) {
		strangerVisitor = visitor;
		allowedGuids = new HashSet<>(Arrays.asList(guids));
	}

	@Override
	public boolean shouldAllow(IRPStereotype context, IRPModelElement e) {
		return allowedGuids.contains(e.getGUID());
	}

	
	@Override
	public String allowedVisit(IRPStereotype context, IRPModelElement stereotypeElement) {
		String printout = ConciseModel.printoutElement(stereotypeElement);
		printout += ConciseModel.visitElements("---> ", stereotypeElement.getReferences(), new ReferenceElementVisitor(this, strangerVisitor, stereotypeElement));
		return printout;
	}

}
