/* Stand-in for the host tool's Java API, written from this project's callers. */
package com.telelogic.rhapsody.core;

/**
 * Declares only the element calls this project uses; the host's real interface has many more, for
 * example getFullPathName and setDescription.
 */
public interface IRPModelElement {
	IRPDependency addDependencyTo(IRPModelElement dependsOn);
	IRPModelElement addNewAggr(String metaClass, String name);
	void addStereotype(String name, String metaClass);
	IRPModelElement clone(String name, IRPModelElement newOwner);
	void deleteFromProject();
	IRPModelElement findNestedElementRecursive(String name, String metaClass);
	IRPCollection getAllTags();
	IRPCollection getAssociationClasses();
	IRPCollection getConstraints();
	IRPCollection getControlledFiles();
	IRPCollection getDependencies();
	String getDescription();
	String getGUID();
	String getInterfaceName();
	String getMetaClass();
	String getName();
	IRPCollection getNestedElements();
	IRPCollection getNestedElementsByMetaClass(String metaClass, int recursive);
	IRPStereotype getNewTermStereotype();
	IRPCollection getOverriddenProperties(int recursive);
	IRPModelElement getOwner();
	IRPCollection getReferences();
	IRPCollection getRemoteDependencies();
	IRPStereotype getStereotype();
	IRPCollection getStereotypes();
	IRPTag getTag(String name);
	IRPCollection getTemplateParameters();
	String getUserDefinedMetaClass();
	void highLightElement();
	void locateInBrowser();
	void setName(String name);
	void setPropertyValue(String key, String value);
	void setStereotype(IRPStereotype stereotype);
}
