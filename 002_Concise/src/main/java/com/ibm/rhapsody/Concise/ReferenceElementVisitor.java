/*
 * Describes one element that references an accepted stereotype. It prints the element, the class,
 * links and initializer arguments when the element is an instance, and its tags via TagVisitor. It
 * also prints references, dependencies, constraints, controlled files, association classes,
 * template parameters and owner. The text the wrapped visitor returns for the same element is
 * appended last, with the stereotype as context.
 */
package com.ibm.rhapsody.Concise;

import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPStereotype;

class ReferenceElementVisitor extends ConciseModel.ElementProcessingVisitor {
	
	final StereotypeReferenceVisitor outer;
	private final com.ibm.rhapsody.Concise.ConciseModel.ElementProcessingVisitor strangerVisitor;
	private final IRPModelElement stereotypeElement;

	ReferenceElementVisitor(StereotypeReferenceVisitor o,
			ConciseModel.ElementProcessingVisitor visitor,
			IRPModelElement element) {
		outer = o;
		strangerVisitor = visitor;
		stereotypeElement = element;
	}

	@Override
	public String allowedVisit(IRPStereotype context, IRPModelElement e) {
		String ps = ConciseModel.printoutElement(e);
		if (e instanceof IRPInstance) {
			IRPInstance i = (IRPInstance) e;
			ps += "prototype instance ("+i.getMultiplicity()+") of class "+ConciseModel.printoutElement(i.getOtherClass()) +
				ConciseModel.visitElements("-- inlinks -> ", i.getInLinks(), new ConciseModel.SimpleElementProcessingVisitor()) +
				ConciseModel.visitElements("- initargs -> ", i.getListOfInitializerArguments(), new ConciseModel.SimpleElementProcessingVisitor()) +
				ConciseModel.visitElements("- outlinks -> ", i.getOutLinks(), new ConciseModel.SimpleElementProcessingVisitor()) +
				"~~~~~~~~~~~~~~~~~~~~~~~~~\n";
		}
		ps += ConciseModel.visitElements("--- tags ---> ", e.getAllTags(), new TagVisitor(this)) +
			ConciseModel.visitElements("--- refs ---> ", e.getReferences(), new ConciseModel.SimpleElementProcessingVisitor()) +
			ConciseModel.visitElements("--- deps ---> ", e.getDependencies(), new ConciseModel.SimpleElementProcessingVisitor()) +
			ConciseModel.visitElements("constraints-> ", e.getConstraints(), new ConciseModel.SimpleElementProcessingVisitor()) +
			ConciseModel.visitElements("controlled -> ", e.getControlledFiles(), new ConciseModel.SimpleElementProcessingVisitor()) +
			ConciseModel.visitElements("associations> ", e.getAssociationClasses(), new ConciseModel.SimpleElementProcessingVisitor()) +
			ConciseModel.visitElements("templateparm> ", e.getTemplateParameters(), new ConciseModel.SimpleElementProcessingVisitor()) +
			"-- owner --> " + ConciseModel.printoutElement(e.getOwner()) + "____________________\n";
		// The element passed to the constructor must be an IRPStereotype, or this cast throws
		// ClassCastException.
		ps += strangerVisitor.visit((IRPStereotype) stereotypeElement, e);
		return ps;
	}

}
