/*
 * Connects a stereotyped model and an Excel workbook in both directions. Stereotyped model
 * elements are given dense numeric ids, and each id becomes a row in a Catalog, Inventory or
 * Optimized table-of-contents sheet, with per-element variant sheets hyperlinked to it. A filled
 * workbook is read back into Tuple chains, which are then either printed as tuple declarations or
 * turned into an expanded package of subclasses, parts and links. buildInputModel must run before
 * createModelWBSkeleton, because the skeleton reads the id tables and stereotype sets that the
 * traversal fills. The sheets are written in a fixed order, and the reader matches the same sheet
 * names, prefixes and column positions, so both sides must change together.
 */
package com.ibm.rhapsody.Concise;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPAssociationClass;
import com.telelogic.rhapsody.core.IRPAttribute;
import com.telelogic.rhapsody.core.IRPClass;
import com.telelogic.rhapsody.core.IRPClassifier;
import com.telelogic.rhapsody.core.IRPCollection;
import com.telelogic.rhapsody.core.IRPDependency;
import com.telelogic.rhapsody.core.IRPInstance;
import com.telelogic.rhapsody.core.IRPInstanceValue;
import com.telelogic.rhapsody.core.IRPLink;
import com.telelogic.rhapsody.core.IRPModelElement;
import com.telelogic.rhapsody.core.IRPPackage;
import com.telelogic.rhapsody.core.IRPPort;
import com.telelogic.rhapsody.core.IRPProject;
import com.telelogic.rhapsody.core.IRPRelation;
import com.telelogic.rhapsody.core.IRPStereotype;
import com.telelogic.rhapsody.core.IRPSysMLPort;
import com.telelogic.rhapsody.core.IRPTag;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;

public class ConciseModel
{
	/**
	 * Name of the package that expandWBToModel deletes and recreates on each run, so any content
	 * kept in a package of this name is replaced.
	 */
	private static final String EXPANDED_MODEL_PACKAGE = "Expanded";
	/**
	 * These GUIDs are compared with stereotype elements. traversePrototypes visits only the
	 * stereotypes whose GUID is in its allowed list, and findStereotype matches an element's
	 * applied stereotypes against them. The same values key stereotypeRelations and
	 * sheetNameFormatters; the expand GUID has no sheet-name formatter.
	 */
	private static final String optimizedStereotypeGuid	= "GUID cf2da6e3-cbb4-4dd0-9969-bc4c630c6734";
	private static final String inventoryStereotypeGuid	= "GUID 2948f32a-5def-42fa-b216-6014bc8ff545";
	private static final String catalogueStereotypeGuid	= "GUID 36b06d6d-9946-4068-9c54-5444afd3ec52";
	private static final String expandStereotypeGuid		= "GUID 4a73f268-017b-4396-8922-5b292ef1ee6a";

	/**
	 * Template for visitors. visit is final and returns an empty string whenever shouldAllow
	 * rejects the element, so a subclass filters by overriding shouldAllow and produces text in
	 * allowedVisit. By default every element is allowed.
	 */
	static abstract class ElementProcessingVisitor implements ElementVisitor
	{
		public final String visit(IRPStereotype context, IRPModelElement e)
		{
			if (shouldAllow(context, e))
				return allowedVisit(context, e);
			else
				return "";
		}
		
		public abstract String allowedVisit(IRPStereotype context, IRPModelElement e);
		
		public boolean shouldAllow(IRPStereotype context, IRPModelElement e)
		{
			return true;
		}
	}
	
	/**
	 * Prints each visited element with printoutElement; used for the diagnostic dumps of tag
	 * values and association classes.
	 */
	static class SimpleElementProcessingVisitor extends ElementProcessingVisitor
	{
		public String allowedVisit(IRPStereotype context, IRPModelElement e)
		{
			return printoutElement(e);
		}
	}
	
	/**
	 * Dense id table: an element's id is its index here, handed out in first-seen order by
	 * addElement. guid2id is the reverse lookup and must stay in step with this list. These ids
	 * are what the TOC sheets show in their id column and what the sets below hold.
	 */
	private ArrayList<String> id2guid = new ArrayList<String>();
	private HashMap<String, Integer> guid2id = new HashMap<String, Integer>();
	/**
	 * Ids of classifiers: classes of registered instances, bases owning association classes,
	 * connector classifiers found through a 'type' tag, and association classes with their end
	 * classes. These ids drive the Catalog TOC and the catalogue attribute sheets.
	 */
	private HashSet<Integer> types = new HashSet<Integer>();
	/**
	 * Ids of instances registered by addPrototype; each had a non-null class at traversal time.
	 */
	private HashSet<Integer> protoparts = new HashSet<Integer>();
	/**
	 * Ids of classifiers that own association classes or sit at an end of a visited association
	 * class; they head the prototype TOCs.
	 */
	private HashSet<Integer> protobases = new HashSet<Integer>();
	/**
	 * Maps a link or dependency id to a Connector holding its end instance ids, read back as
	 * getValue1 and getValue2. When a classifier was found through the element's 'type' tag, the
	 * Connector also holds that classifier's id, read back as getAttached.
	 */
	private HashMap<Integer, Connector<Integer, Integer>> protolinks = new HashMap<Integer, Connector<Integer, Integer>>();
	/**
	 * Maps each stereotype GUID to the element GUIDs registered under it during traversal. One
	 * element GUID can sit in several sets, and the workbook selectors decide sheet membership by
	 * testing these sets.
	 */
	private HashMap<String, Set<String>> stereotypeRelations = new HashMap<String, Set<String>>();
	private IRPApplication m_app;
	
	public ConciseModel(IRPApplication app) 
	{
		m_app = app;
	}
	
	/**
	 * Runs over the references of the optimized, inventory and catalogue stereotypes and builds a
	 * text report. The report warns for each instance without a class and, for links that carry a
	 * 'type' tag, lists the tag value with its value specifications and references.
	 */
	public String checkIntegrity(final Boolean passed)
	{
		String printOut = traversePrototypes(m_app, new String[]{optimizedStereotypeGuid, inventoryStereotypeGuid, catalogueStereotypeGuid}, new ElementProcessingVisitor()
		{
			// Starts from the caller's value and becomes false once any visited instance has no
			// class. passed must be non-null, because the && below unboxes it.
			Boolean m_passed = passed;

			public String allowedVisit(IRPStereotype context, IRPModelElement e)
			{
				if (e instanceof IRPInstance)
				{
					IRPInstance i = (IRPInstance)e;
					m_passed = m_passed && i.getOtherClass() != null;
					if (i.getOtherClass() == null)
						return "\n*********This Instance has no sufficient definitions for optimization\n";
				}
				// Below is information about how to extract information from links
				if (e instanceof IRPLink)
				{
					IRPLink l = (IRPLink)e;
					// This is the same 'type' tag that getConnectorClassifier reads to find a
					// connector's classifier.
					IRPTag typeTag = l.getTag("type");
					if (typeTag != null)
						return "Type tag: " + typeTag.getValue() + "\n" + visitElements("--- tag spec ---> ", typeTag.getValueSpecifications(), new SimpleElementProcessingVisitor()) +
									visitElements("--- tag refs ---> ", typeTag.getReferences(), new SimpleElementProcessingVisitor());
				}
				return "";
			}
		});
		return printOut;
	}

	/**
	 * Fills the id tables from every element that references the expand, optimized, inventory or
	 * catalogue stereotype. The visitor returns empty strings, so the result is empty, or "No
	 * active project" when no project is open.
	 */
	public String buildInputModel()
	{
		return traversePrototypes(m_app, new String[]{expandStereotypeGuid, optimizedStereotypeGuid, inventoryStereotypeGuid, catalogueStereotypeGuid},
				new ElementProcessingVisitor()
		{
			// Registers a classifier under the current stereotype, records its id in types, then
			// scans its bases. A result of -1 means this stereotype had already registered the
			// GUID; the bases are scanned anyway.
			private int addType(IRPStereotype context, IRPClassifier type)
			{
				int id = addElement(context, type);
				if (id >= 0)
					types.add(id);
				addBases(context, type);
				return id;
			}

			// Walks up the generalisation tree. A base that owns association classes becomes a
			// protobase, and addProtobase re-enters addType, which scans that base's own bases.
			// The continue stops the same branch from being walked a second time here.
			private void addBases(IRPStereotype context,  IRPClassifier type)
			{
				// include all types whose instances are used in variants
				for (Object c: type.getBaseClassifiers().toList())
				{
					IRPClassifier base = (IRPClassifier) c;
					// if a base sports association classes, include in the table
					if (base.getAssociationClasses().getCount() > 0)
					{
						addProtobase(context, base);
						continue;
					}
					addBases(context, base);
				}
			}

			// Registers only instances whose class is set. The class is added before the instance,
			// so on first sight the class gets the lower id. Returns -1 for an instance without a
			// class, the case that checkIntegrity reports.
			private int addPrototype(IRPStereotype context, IRPInstance instanceElement)
			{
				IRPClassifier classElement = instanceElement.getOtherClass();
				if (classElement != null)
				{
					addType(context, classElement);
					int id = addElement(context, instanceElement);
					if (id >= 0)
						protoparts.add(id);
					return id;
				}
				return -1;
			}
			
			private int addProtobase(IRPStereotype context, IRPClassifier classifierElement)
			{
				int id = addType(context, classifierElement);
				if (id >= 0)
					protobases.add(id);
				return id;
			}
				
			// The attribute gets an id and a stereotype registration but joins none of the id
			// sets. The owner is cast to IRPClassifier, so an attribute owned by anything else
			// throws ClassCastException.
			private int addAttribute(IRPStereotype context, IRPAttribute attributeElement)
			{
				IRPClassifier classElement = (IRPClassifier)attributeElement.getOwner();
				if (classElement != null)
				{
					int id = addElement(context, attributeElement);
					return id;
				}
				return -1;
			}

			// Nothing is recorded when this stereotype already registered the connector. Otherwise
			// the ends are registered, and the classifier too when the 'type' tag names one. The
			// end ids come from guid2id, so an end that addPrototype refused for lacking a class,
			// and that no earlier registration added, yields a null end id in the Connector.
			private int addConnector(IRPStereotype context, IRPModelElement e, IRPInstance fromInst, IRPInstance toInst)
			{
				int id = addElement(context, e);
				if (id >= 0)
				{
					addPrototype(context, fromInst);
					addPrototype(context, toInst);
					IRPClassifier classifier = getConnectorClassifier(e);
					if (classifier != null)
						addType(context, classifier);
					Connector<Integer, Integer> link = classifier != null ? 
						new Connector<Integer, Integer>(guid2id.get(fromInst.getGUID()), guid2id.get(toInst.getGUID()), true, guid2id.get(classifier.getGUID())):
						new Connector<Integer, Integer>(guid2id.get(fromInst.getGUID()), guid2id.get(toInst.getGUID()), true);
					protolinks.put(id, link);
				}
				return id;
			}

			// Both end classes become protobases, and therefore types, before the association
			// class itself is added as a type. On first sight the association class therefore gets
			// an id after its ends.
			private int addAssociation(IRPStereotype context, IRPAssociationClass associationClass, IRPClassifier fromClass, IRPClassifier toClass)
			{
				addProtobase(context, fromClass);
				addProtobase(context, toClass);
				return addType(context, associationClass);
			}

			// The first stereotype to register a GUID creates its id as the next index. Later
			// stereotypes get the same id back from guid2id. Example: a class first seen under
			// inventory gets id 0; when the catalogue stereotype reaches it, addGuidToStereotype
			// accepts it and guid2id returns 0; a second catalogue visit returns -1. ArrayList.add
			// returns true, so -1 comes only from a refused registration.
			private int addElement(IRPStereotype context, IRPModelElement element)
			{
				String guid = element.getGUID();
				if (addGuidToStereotype(context, guid))
				{
					if (guid2id.containsKey(guid))
						return guid2id.get(guid);
					else if (id2guid.add(guid))
					{
						int id = id2guid.size()-1;
						guid2id.put(guid, id);
						return id;
					}
				}
				return -1;
			}

			public String allowedVisit(IRPStereotype context, IRPModelElement e)
			{
				// The type tests are separate ifs, so an element that implements several of these
				// interfaces passes through each matching branch. A dependency's ends are cast to
				// IRPInstance, so a dependency between non-instances throws ClassCastException.
				if (e instanceof IRPInstance)
				{
					IRPInstance instanceElement = (IRPInstance)e;
					addPrototype(context, instanceElement);
				}
				if (e instanceof IRPLink)
				{
					IRPLink linkElement = (IRPLink)e;
					addConnector(context, linkElement, linkElement.getFrom(), linkElement.getTo());
				}
				if (e instanceof IRPDependency)
				{
					IRPDependency dependency = (IRPDependency)e;
					addConnector(context, dependency, (IRPInstance) dependency.getDependent(), (IRPInstance) dependency.getDependsOn());
				}
				if (e instanceof IRPAttribute)
				{
					IRPAttribute attr = (IRPAttribute)e;
					addAttribute(context, attr);
				}
				if (e instanceof IRPAssociationClass)
				{
					IRPAssociationClass associationClass = (IRPAssociationClass)e;
					IRPRelation end1 = associationClass.getEnd1();
					IRPRelation end2 = associationClass.getEnd2();
					addAssociation(context, associationClass, end1.getOtherClass(), end2.getOtherClass());
				}
				return "";
			}
		});
	}
	
	/**
	 * Creates the stereotype's set on first use. Returns true only when the GUID was not yet in
	 * that set. A null context, which visitElements always passes, registers nothing and returns
	 * false.
	 */
	private boolean addGuidToStereotype(IRPStereotype context, String guid)
	{
		if (context == null)
			return false;
		String contextGuid = context.getGUID();
		Set<String> stereotypeGuids = stereotypeRelations.get(contextGuid);
		if (stereotypeGuids == null)
		{
			stereotypeGuids = new HashSet<String>();
			stereotypeRelations.put(contextGuid, stereotypeGuids);
		}
		return stereotypeGuids.add(guid);
	}
	
	/**
	 * Linear scan of the stereotypes applied to the element, matched by GUID. A null element or a
	 * null GUID gives null.
	 */
	private static IRPStereotype findStereotype(IRPModelElement e, String stereotypeGuid)
	{
		if (e == null || stereotypeGuid == null)
			return null;
		
		IRPCollection stereotypes = e.getStereotypes();
		for (Object o: stereotypes.toList())
		{
			IRPStereotype s = (IRPStereotype)o;
			if (stereotypeGuid.equals(s.getGUID()))
				return s;
		}
		return null;
	}
	
	/**
	 * Membership test that accepts a null set. It is needed because stereotypeRelations has no
	 * entry for a stereotype that registered nothing.
	 */
	private static <T>boolean isContainedIn(Set<T> set, T obj)
	{
		if (set == null)
			return false;
		return set.contains(obj);
	}
	
	/**
	 * Builds the workbook in dependency order. The Catalog TOC comes first because its cell
	 * references are link targets for the Inventory TOC, and both feed the Optimized TOC. The
	 * attribute and link sheets then link back into all three through tocRefs. Requires the tables
	 * filled by buildInputModel. The expand set is used only by the Inventory TOC selector.
	 */
	public Workbook createModelWBSkeleton()
	{
		Workbook wb = new HSSFWorkbook();
		final Set<String> catalogueStereotypesGuids = stereotypeRelations.get(catalogueStereotypeGuid);
		final Set<String> inventoryStereotypesGuids = stereotypeRelations.get(inventoryStereotypeGuid);
		final Set<String> optimizedStereotypesGuids = stereotypeRelations.get(optimizedStereotypeGuid);
		final Set<String> expandStereotypesGuids = stereotypeRelations.get(expandStereotypeGuid);
		// A classifier that is not a protobase qualifies only if the catalogue, inventory or
		// optimized stereotype registered it and the catalogue stereotype is applied to it
		// directly. Protobases and non-classifiers qualify by membership in the catalogue set
		// alone. When the catalogue set is absent, nothing qualifies.
		final ElementSelector catalogueSelector = new ElementSelector()
		{
			public boolean isMatching(IRPModelElement e)
			{
				if (catalogueStereotypesGuids == null)
					return false;
				final String guid = e.getGUID();
				/*
				 * By default, include all classes that either part of the solution set
				 * or have stereotypes assigned.
				 * Base classes referenced in instances, will be included by default.
				 */
				if (e instanceof IRPClassifier && !protobases.contains(guid2id.get(guid)))
				{
					if (isContainedIn(catalogueStereotypesGuids, guid) 
						|| isContainedIn(inventoryStereotypesGuids, guid) 
						|| isContainedIn(optimizedStereotypesGuids, guid))
					{
						if (findStereotype(e, catalogueStereotypeGuid) != null)
							return true;
					}
					return false;
				}
				return isContainedIn(catalogueStereotypesGuids, guid);
			}
		};
		// The Inventory TOC also lists elements reached only through the expand stereotype. The
		// inventory attribute and link sheets use inventorySelector below, which admits inventory
		// members only.
		ElementSelector inventoryTOCSelector = new ElementSelector()
		{
			public boolean isMatching(IRPModelElement e)
			{
				final String guid = e.getGUID();
				if (isContainedIn(inventoryStereotypesGuids, guid) 
					|| isContainedIn(expandStereotypesGuids, guid))
				{
					return true;
				}
				return false;
			}
		};
		ElementSelector inventorySelector = new ElementSelector()
		{
			public boolean isMatching(IRPModelElement e)
			{
				final String guid = e.getGUID();
				if (isContainedIn(inventoryStereotypesGuids, guid))
				{
					return true;
				}
				return false;
			}
		};
		ElementSelector optimizedSelector = new ElementSelector()
		{
			public boolean isMatching(IRPModelElement e)
			{
				return isContainedIn(optimizedStereotypesGuids, e.getGUID());
			}
		};
		// Each TOC returns a map from element id to the absolute address of that element's
		// variants cell, which later sheets use as hyperlink targets. The Inventory TOC receives
		// no inventory map, so its name cells are plain text; in the Optimized TOC the name cells
		// link to the matching Inventory row.
		Map<Integer, CellReference> catalogueTOCRefs = exposeTypeTOC(wb, "Catalog", catalogueStereotypeGuid, catalogueSelector);
		Map<Integer, CellReference> inventoryTOCRefs = exposePrototypeTOC(wb, "Inventory", inventoryStereotypeGuid, inventoryTOCSelector, catalogueTOCRefs, null);
		Map<Integer, CellReference> optimizedTOCRefs = exposePrototypeTOC(wb, "Optimized", optimizedStereotypeGuid, optimizedSelector, catalogueTOCRefs, inventoryTOCRefs);
		HashMap<String, Map<Integer, CellReference>> tocRefs = new HashMap<String, Map<Integer, CellReference>>();
		tocRefs.put(catalogueStereotypeGuid, catalogueTOCRefs);
		tocRefs.put(inventoryStereotypeGuid, inventoryTOCRefs);
		tocRefs.put(optimizedStereotypeGuid, optimizedTOCRefs);
		// Catalogue sheets get no reference columns. Inventory sheets may link back to the
		// Catalog, and optimized sheets to the Catalog and then the Inventory. Each reference
		// column appears only when that stereotype's set also holds the element.
		exposeAttributeTables(wb, types, catalogueStereotypeGuid, catalogueSelector, tocRefs);
		exposeAttributeTables(wb, protobases, inventoryStereotypeGuid, inventorySelector, tocRefs, new String[]{catalogueStereotypeGuid});
		exposeAttributeTables(wb, protoparts, inventoryStereotypeGuid, inventorySelector, tocRefs, new String[]{catalogueStereotypeGuid});
		exposeLinkTables(wb, inventoryStereotypeGuid, inventorySelector, tocRefs);
		exposeAttributeTables(wb, protobases, optimizedStereotypeGuid, optimizedSelector, tocRefs, new String[]{catalogueStereotypeGuid, inventoryStereotypeGuid});
		exposeAttributeTables(wb, protoparts, optimizedStereotypeGuid, optimizedSelector, tocRefs, new String[]{catalogueStereotypeGuid, inventoryStereotypeGuid});
		exposeLinkTables(wb, optimizedStereotypeGuid, optimizedSelector, tocRefs);
		return wb;
	}


	/**
	 * Creates one sheet per selected connector. Row 0 holds column types and row 1 column names.
	 * Column 0 links to the connector's TOC row, columns 1 and 2 link to its end rows, and the
	 * base or attached-classifier columns follow. Rows 2 to 41 are pre-numbered 1 to 40 as variant
	 * ids. When sheet creation throws, for example on a duplicate name, that connector is skipped.
	 */
	private void exposeLinkTables(Workbook wb, String stereotypeGuid, ElementSelector selector, HashMap<String, Map<Integer, CellReference>> tocRefs)
	{
		IRPProject project = m_app.activeProject();
		CreationHelper createHelper = wb.getCreationHelper();
		Map<Integer, CellReference> stereotypeTOCRefs = tocRefs.get(stereotypeGuid);
		assert(stereotypeTOCRefs != null);
		for (Integer id: protolinks.keySet())
		{
			IRPModelElement connectorElement = project.findElementByGUID(id2guid.get(id));
			if (!selector.isMatching(connectorElement))
				continue;
			// The sheet name comes from the same getLinkSheetName call that the TOC uses for its
			// variants link, so the hyperlink and the sheet name agree.
			String sheetName = getLinkSheetName(project, sheetNameFormatters.get(stereotypeGuid), id);
			Sheet sheet;
			try
			{
				sheet = wb.createSheet(sheetName);
			}
			catch(Throwable x)
			{
				x.printStackTrace();
				continue;
			}
			Drawing drawing = sheet.createDrawingPatriarch();
			Connector<Integer, Integer> link = protolinks.get(id);
			Row rowT = sheet.createRow(0);
			Row rowA = sheet.createRow(1);
			rowT.createCell(0).setCellValue("int");
			rowT.createCell(1).setCellValue("int");
			rowT.createCell(2).setCellValue("int");
			Integer attached = link.getAttached();
			setupCellLinkCell(rowA.createCell(0), stereotypeTOCRefs.get(id), "id", createHelper, drawing);
			// Columns 0 to 2 are taken by the id and the two ends, so optional columns start at 3.
			int lastCol = 3;
			
			Cell end1Cell = rowA.createCell(1);
			Cell end2Cell = rowA.createCell(2);
			if (connectorElement instanceof IRPLink)
			{
				IRPLink l = (IRPLink)connectorElement;
				// The ends fall back to the labels 'end1' and 'end2'. Whatever the label,
				// LinkTuple.evalAttributes reads the numbers typed in columns 1 and 2 as end
				// variant numbers.
				setupElementLinkCell(end1Cell, l.getFrom(), isEmptyOrNull(l.getEnd1Name()) ? "end1" : l.getEnd1Name(), stereotypeTOCRefs, createHelper, drawing);
				setupElementLinkCell(end2Cell, l.getTo(), isEmptyOrNull(l.getEnd2Name()) ? "end2" : l.getEnd2Name(), stereotypeTOCRefs, createHelper, drawing);

				// When the link instantiates a relation that has an association class, that class
				// is shown as a 'base' link column if it has a row in this stereotype's TOC, and
				// otherwise as its inlined attributes.
				IRPRelation instantiates = l.getInstantiates();
				IRPAssociationClass assoc = instantiates == null ? null : instantiates.getAssociationClass();
				if (assoc != null)
					lastCol = exposeBaseClassStructure(assoc, stereotypeGuid, selector, lastCol, rowT, rowA, tocRefs, createHelper, drawing, "base");
			}
			else if (connectorElement instanceof IRPDependency)
			{
				IRPDependency d = (IRPDependency)connectorElement;
				setupElementLinkCell(end1Cell, d.getDependent(), d.getDependent().getName(), stereotypeTOCRefs, createHelper, drawing);
				setupElementLinkCell(end2Cell, d.getDependsOn(), d.getDependsOn().getName(), stereotypeTOCRefs, createHelper, drawing);
			}
			else
				continue;
			// The connector's 'type' classifier gets an int column whose text is 'Cat.id' and
			// which links to cell A3 of the classifier's catalogue sheet. The classifier's own
			// attributes and bases follow.
			if (attached != null)
			{
				rowT.createCell(lastCol).setCellValue("int");
				Cell cell = rowA.createCell(lastCol++);
				String guid = id2guid.get(attached);
				IRPModelElement element = project.findElementByGUID(guid);
				String sheetNameCatalogue = getElementSheetName(sheetNameFormatters.get(catalogueStereotypeGuid), element);
				setupSheetLinkCell(cell, sheetNameCatalogue, sheetNameFormatters.get(catalogueStereotypeGuid).alter("id"), createHelper, drawing);
				
				lastCol = exposeClassStructure((IRPClassifier)element, stereotypeGuid, selector, lastCol, rowT, rowA, tocRefs, createHelper, drawing);
			}
			for (int i = 1; i <= 40; i++)
			{
				Row r = sheet.createRow(i+1);
				r.createCell(0).setCellValue(i);
			}
			// Columns are autosized only after every header cell exists. Row 1, which holds the
			// field names, gets the highlight.
			autoSizeColumns(sheet, lastCol);
			highlightRow(rowA);
		}
	}

	/**
	 * Looks up the element's id and links the cell to that id's TOC entry when the map has one;
	 * otherwise it writes plain text. The id is unboxed to int, so an element that buildInputModel
	 * never registered throws NullPointerException.
	 */
	private void setupElementLinkCell(Cell cell, IRPModelElement e, String endName, Map<Integer, CellReference> tocRefs, CreationHelper createHelper, Drawing drawing)
	{
		int id = guid2id.get(e.getGUID());
		CellReference tocRef = tocRefs != null ? tocRefs.get(id) : null;
		setupCellLinkCell(cell, tocRef, endName, createHelper, drawing);
	}

	/**
	 * Creates one style for the row, cloned from the first non-null cell and given a 25% grey fill
	 * and bold font. That style is applied to every non-null cell, so the workbook gains one style
	 * per highlighted row rather than one per cell.
	 */
	private static void highlightRow(Row row)
	{
		CellStyle newStyle = null;
		for (int c = 0; c < row.getLastCellNum(); c++)
		{
			Cell cell = row.getCell(c);
			if (cell == null)
				continue;
			if (newStyle == null)
			{
				newStyle = row.getSheet().getWorkbook().createCellStyle();
				CellStyle cellStyle = cell.getCellStyle();
				newStyle.cloneStyleFrom(cellStyle);
				newStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
				newStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
				Font font = row.getSheet().getWorkbook().createFont();
				font.setBoldweight(Font.BOLDWEIGHT_BOLD);
				newStyle.setFont(font);
			}
			cell.setCellStyle(newStyle);
		}
	}

	/**
	 * Resolves the id to its connector and, when a classifier is attached, to that classifier,
	 * then uses the static overload.
	 */
	private String getLinkSheetName(IRPProject project, NameModifier formatter, Integer id)
	{
		Connector<Integer, Integer> link = protolinks.get(id);
		Integer ownid = link.getAttached();
		IRPClassifier classifier = null;
		if (ownid != null)
			classifier = (IRPClassifier)project.findElementByGUID(id2guid.get(ownid));
		IRPModelElement connector = project.findElementByGUID(id2guid.get(id));
		
		return getLinkSheetName(formatter, connector, classifier);
	}

	/**
	 * Links whose name starts with 'connector', and all dependencies, are renamed '~from-to' after
	 * their end instances; a link end's name is appended as '.endName' when it has one. An
	 * attached classifier adds ' of Name'. Example: link 'connector_3' from part a with end name p
	 * to part b, classifier T, inventory formatter gives 'Inv.~a.p-b of T'.
	 */
	private static String getLinkSheetName(NameModifier formatter, IRPModelElement connector, IRPClassifier classifier)
	{
		String linkName = connector.getName();
		boolean keepAssignedName = true;
		String idfield1 = "end1";
		String idfield2 = "end2";
		if (connector instanceof IRPLink)
		{
			if (linkName.startsWith("connector"))
			{
				IRPLink l = (IRPLink)connector;
				IRPInstance instance1 = l.getFrom();
				IRPInstance instance2 = l.getTo();
				idfield1 = instance1.getName();
				idfield2 = instance2.getName();
				if (!isEmptyOrNull(l.getEnd1Name()))
					idfield1 = idfield1 + "."+l.getEnd1Name();
				if (!isEmptyOrNull(l.getEnd2Name()))
					idfield2 = idfield2 + "."+l.getEnd2Name();
				keepAssignedName = false;
			}
		}
		else if (connector instanceof IRPDependency)
		{
			IRPDependency d = (IRPDependency)connector;
			IRPModelElement instance1 = d.getDependent();
			IRPModelElement instance2 = d.getDependsOn();
			idfield1 = instance1.getName();
			idfield2 = instance2.getName();
			keepAssignedName = false;
		}
		if (!keepAssignedName)
			linkName = "~"+idfield1+"-"+idfield2;
		
		assert(formatter != null);
		return formatter.alter(linkName + 
			(classifier != null ? " of " + classifier.getName(): ""));
	}

	/**
	 * Writes one prototype TOC: protobases, then parts, then connectors, each filtered by the
	 * selector. Its columns are id, name, guid, type guid, type name, variants, base, from and to.
	 * The variants cell text is the variant sheet's name, and ExpandedModel.evalVariants later
	 * reads that text back as the sheet to open. Returns id to the variants cell address.
	 */
	private Map<Integer, CellReference> exposePrototypeTOC(Workbook wb, String tocName, String stereotypeGuid, ElementSelector selector, Map<Integer, CellReference> catalogueTOCRefs, Map<Integer, CellReference> inventoryTOCRefs)
	{
		IRPProject project = m_app.activeProject();

		CreationHelper createHelper = wb.getCreationHelper();
		HashMap<Integer, CellReference> locationsMap = new HashMap<Integer, CellReference>();
		Sheet sheet = wb.createSheet(tocName);
		Drawing drawing = sheet.createDrawingPatriarch();
		Row titleRow = sheet.createRow(0);
		titleRow.createCell(0).setCellValue("id");
		titleRow.createCell(1).setCellValue("name");
		titleRow.createCell(2).setCellValue("guid");
		titleRow.createCell(3).setCellValue("type guid");
		titleRow.createCell(4).setCellValue("type name");
		titleRow.createCell(5).setCellValue("variants");
		titleRow.createCell(6).setCellValue("base");
		titleRow.createCell(7).setCellValue("from");
		titleRow.createCell(8).setCellValue("to");
		int rowNum = 1;
		Set<String> myStereotypeGuids = stereotypeRelations.get(stereotypeGuid);
		// Protobases are written first so that the parts and connectors after them can find their
		// base rows in locationsMap. findFirstBaseClassId sees only rows already written.
		for (Integer id: protobases)
		{
			String guid = id2guid.get(id);
			IRPClassifier classifierElement = (IRPClassifier)project.findElementByGUID(guid);
			if (!selector.isMatching(classifierElement))
				continue;
			Row tocRow = sheet.createRow(rowNum++);
			tocRow.createCell(0).setCellValue(id);
			setupElementLinkCell(tocRow.createCell(1), classifierElement, classifierElement.getName(), inventoryTOCRefs, createHelper, drawing);
			tocRow.createCell(2).setCellValue(guid);
			// A protobase is its own type, so the type guid repeats the guid. ExpandedModel treats
			// any row with a type guid and no ends as a node row.
			tocRow.createCell(3).setCellValue(guid);
			setupElementLinkCell(tocRow.createCell(4), classifierElement, classifierElement.getName(), catalogueTOCRefs, createHelper, drawing);
			Cell variantsCell = tocRow.createCell(5);
			// The variants cell links to a sheet only when this stereotype's set holds the GUID.
			// Otherwise the cell stays empty, and the reader treats the row as a singleton whose
			// values come from the model.
			if (isContainedIn(myStereotypeGuids, guid))
				setupSheetLinkCell(variantsCell, getElementSheetName(sheetNameFormatters.get(stereotypeGuid), classifierElement), createHelper, drawing);
			// The protobase's own id is added to locationsMap only below, so this finds the
			// nearest ancestor already listed, not the protobase itself.
			Integer firstBase = findFirstBaseClassId(classifierElement, selector, locationsMap);
			if (firstBase != null)
				setupCellLinkCell(tocRow.createCell(6), locationsMap.get(firstBase).formatAsString(), firstBase, createHelper, drawing);
			// Absolute reference to the variants cell of this row; later rows and other sheets
			// link to it.
			locationsMap.put(id, new CellReference(sheet.getSheetName(), variantsCell.getRowIndex(), variantsCell.getColumnIndex(), true, true));
		}
		for (Integer id : protoparts)
		{
			String guid = id2guid.get(id);
			IRPInstance instanceElement = (IRPInstance)project.findElementByGUID(guid);
			if (!selector.isMatching(instanceElement))
				continue;
			// getOtherClass is not checked for null here; addPrototype registered only instances
			// whose class was set.
			Integer typeId = guid2id.get(instanceElement.getOtherClass().getGUID());
			Row tocRow = sheet.createRow(rowNum++);
			tocRow.createCell(0).setCellValue(id);
			setupElementLinkCell(tocRow.createCell(1), instanceElement, instanceElement.getName(), inventoryTOCRefs, createHelper, drawing);
			tocRow.createCell(2).setCellValue(guid);
			// Without a registered type, the part row keeps only id, name and guid. It gets no
			// variants cell and no locationsMap entry, so connectors cannot link to it.
			if (typeId != null)
			{
				String typeGuid = id2guid.get(typeId);
				tocRow.createCell(3).setCellValue(typeGuid);
				IRPModelElement typeElement = project.findElementByGUID(typeGuid);
				if (typeElement != null)
					setupElementLinkCell(tocRow.createCell(4), typeElement, typeElement.getName(), catalogueTOCRefs, createHelper, drawing);
				Cell variantsCell = tocRow.createCell(5);
				boolean isSingleton = !isContainedIn(myStereotypeGuids, guid);
				if (!isSingleton)
					setupSheetLinkCell(variantsCell, getElementSheetName(sheetNameFormatters.get(stereotypeGuid), instanceElement), createHelper, drawing);
				// A part's base is the first listed ancestor of its class, starting with the class
				// itself, so a class that is a listed protobase links straight to its own row.
				Integer firstBase = findFirstBaseClassId((IRPClassifier) typeElement, selector, locationsMap);
				if (firstBase != null)
					setupCellLinkCell(tocRow.createCell(6), locationsMap.get(firstBase).formatAsString(), firstBase, createHelper, drawing);
				locationsMap.put(id, new CellReference(sheet.getSheetName(), variantsCell.getRowIndex(), variantsCell.getColumnIndex(), true, true));
			}
		}
		// Connectors are written last so the from and to columns can link to part rows already in
		// locationsMap. An end that has no row in this TOC leaves its column blank.
		for (Integer id: protolinks.keySet())
		{
			String guid = id2guid.get(id);
			IRPModelElement connectorElement = project.findElementByGUID(guid);
			if (!selector.isMatching(connectorElement))
				continue;
			Connector<Integer, Integer> connector = protolinks.get(id);
			Integer typeId = connector.getAttached();
			Row tocRow = sheet.createRow(rowNum++);
			tocRow.createCell(0).setCellValue(id);
			setupElementLinkCell(tocRow.createCell(1), connectorElement, connectorElement.getName(), inventoryTOCRefs, createHelper, drawing);
			tocRow.createCell(2).setCellValue(id2guid.get(id));
			if (typeId != null)
			{
				String typeGuid = id2guid.get(typeId);
				tocRow.createCell(3).setCellValue(typeGuid);
				IRPModelElement typeElement = project.findElementByGUID(typeGuid);
				if (typeElement != null)
				{
					setupElementLinkCell(tocRow.createCell(4), typeElement, typeElement.getName(), catalogueTOCRefs, createHelper, drawing);
					Integer firstBase = findFirstBaseClassId((IRPClassifier) typeElement, selector, locationsMap);
					if (firstBase != null)
						setupCellLinkCell(tocRow.createCell(6), locationsMap.get(firstBase).formatAsString(), firstBase, createHelper, drawing);
				}
			}
			// Unlike part rows, every connector row gets a variants cell and a locationsMap entry,
			// even without an attached classifier.
			Cell variantsCell = tocRow.createCell(5);
			boolean isSingleton = !isContainedIn(myStereotypeGuids, guid);
			if (!isSingleton)
				setupSheetLinkCell(variantsCell, getLinkSheetName(project, sheetNameFormatters.get(stereotypeGuid), id), createHelper, drawing);
			locationsMap.put(id, new CellReference(sheet.getSheetName(), variantsCell.getRowIndex(), variantsCell.getColumnIndex(), true, true));
			if (locationsMap.get(connector.getValue1()) != null)
				setupCellLinkCell(tocRow.createCell(7), locationsMap.get(connector.getValue1()).formatAsString(), connector.getValue1(), createHelper, drawing);
			if (locationsMap.get(connector.getValue2()) != null)
				setupCellLinkCell(tocRow.createCell(8), locationsMap.get(connector.getValue2()).formatAsString(), connector.getValue2(), createHelper, drawing);
		}
		highlightRow(titleRow);
		autoSizeColumns(sheet, 8);
		return locationsMap;
	}

	/**
	 * firstColumns is a count: columns 0 to firstColumns-1 are autosized.
	 */
	private static void autoSizeColumns(Sheet sheet, int firstColumns)
	{
		for (int c = 0; c < firstColumns; c++)
			sheet.autoSizeColumn(c);
	}

	/**
	 * Writes the Catalog TOC: one row per selected classifier in types, with id, name and guid,
	 * and in column 3 a link whose text is its 'Cat.' sheet name, which evalClassVariants reads
	 * back. Non-classifiers are skipped, and so is everything when the catalogue stereotype
	 * registered nothing. rowNum advances only for written rows, so the sheet has no gaps.
	 */
	private Map<Integer, CellReference> exposeTypeTOC(Workbook wb, String tocName, String stereotypeGuid, ElementSelector selector)
	{
		IRPProject project = m_app.activeProject();
		CreationHelper createHelper = wb.getCreationHelper();
		HashMap<Integer, CellReference> locationsMap = new HashMap<Integer, CellReference>();
		Sheet sheet = wb.createSheet(tocName);
		Drawing drawing = sheet.createDrawingPatriarch();
		Row titleRow = sheet.createRow(0);
		titleRow.createCell(0).setCellValue("id");
		titleRow.createCell(1).setCellValue("name");
		titleRow.createCell(2).setCellValue("guid");
		titleRow.createCell(3).setCellValue("variants");
		int rowNum = 1;
		for (Integer id: types)
		{
			String guid = id2guid.get(id);
			IRPModelElement element = project.findElementByGUID(guid);
			if (!selector.isMatching(element))
				continue;
			Set<String> catalogGuids = stereotypeRelations.get(catalogueStereotypeGuid);
			IRPClassifier catalogueClassifier = null;
			if (catalogGuids != null)
			{
				if (element instanceof IRPClassifier)
					catalogueClassifier = (IRPClassifier)element;
			}
			if (catalogueClassifier == null)
				continue;
			String sheetName = getElementSheetName(sheetNameFormatters.get(stereotypeGuid), catalogueClassifier);
			Row tocRow = sheet.createRow(rowNum);
			tocRow.createCell(0).setCellValue(id);
			tocRow.createCell(1).setCellValue(element.getName());
			tocRow.createCell(2).setCellValue(guid);
			Cell variantsCell = tocRow.createCell(3);
			setupSheetLinkCell(variantsCell, sheetName, createHelper, drawing);
			locationsMap.put(id, new CellReference(sheet.getSheetName(), variantsCell.getRowIndex(), variantsCell.getColumnIndex(), true, true));
			rowNum++;
		}
		highlightRow(titleRow);
		autoSizeColumns(sheet, 4);
		return locationsMap;
	}

	private static void setupSheetLinkCell(Cell sheetCell, String sheetName, CreationHelper createHelper, Drawing drawing)
	{
		setupSheetLinkCell(sheetCell, sheetName, sheetName, createHelper, drawing);
	}

	/**
	 * Links to A3, the first variant row after the type row and the name row. The sheet name is
	 * single-quoted so names with spaces, such as 'Inv.~a-b of T', resolve.
	 */
	private static void setupSheetLinkCell(Cell sheetCell, String sheetName, String cellText, CreationHelper createHelper, Drawing drawing)
	{
		setupCellLinkCell(sheetCell, "'"+sheetName+"'!A3", cellText, createHelper, drawing);
	}

	/**
	 * Writes plain text when the target element has no TOC entry.
	 */
	private static void setupCellLinkCell(Cell sheetCell, CellReference cellRef, String cellText, CreationHelper createHelper, Drawing drawing)
	{
		if (cellRef != null)
			setupCellLinkCell(sheetCell, cellRef.formatAsString(), cellText, createHelper, drawing);
		else
			sheetCell.setCellValue(cellText);
	}
	
	private static void setupCellLinkCell(Cell sheetCell, String cellRef, String cellText, CreationHelper createHelper, Drawing drawing)
	{
		sheetCell.setCellValue(cellText);
		setupCellLink(sheetCell, cellRef, createHelper, drawing);
	}
	
	/**
	 * Writes the id as a number. The base, from and to columns that use this overload are parsed
	 * back with str2int through evalRefGuid.
	 */
	private static void setupCellLinkCell(Cell sheetCell, String cellRef, Integer cellValue, CreationHelper createHelper, Drawing drawing)
	{
		sheetCell.setCellValue(cellValue);
		setupCellLink(sheetCell, cellRef, createHelper, drawing);
	}

	/**
	 * Adds an in-document hyperlink to the address. When a drawing is given, it also adds a cell
	 * comment naming the target, in a box anchored at the cell that spans 4 columns and 3 rows and
	 * moves with the cell without resizing. Callers create one drawing per sheet, right after the
	 * sheet.
	 */
	private static void setupCellLink(Cell sheetCell, String cellRef, CreationHelper createHelper, Drawing drawing)
	{
		Hyperlink link = createHelper.createHyperlink(Hyperlink.LINK_DOCUMENT);
		link.setAddress(cellRef);
		sheetCell.setHyperlink(link);
		if (drawing != null)
		{
			ClientAnchor anchor = createHelper.createClientAnchor();
			anchor.setCol1(sheetCell.getColumnIndex());
			anchor.setCol2(sheetCell.getColumnIndex()+4);
			anchor.setRow1(sheetCell.getRowIndex());
			anchor.setRow2(sheetCell.getRowIndex()+3);
			anchor.setAnchorType(ClientAnchor.MOVE_DONT_RESIZE);
			Comment comment = drawing.createCellComment(anchor);
			comment.setAuthor("Rhapsody Concise model");
			comment.setString(createHelper.createRichTextString("Refers to '"+cellRef+"'"));
			sheetCell.setCellComment(comment);
		}
	}

	private void exposeAttributeTables(Workbook wb, Collection<Integer> ids, String stereotypeGuid, ElementSelector selector, Map<String, Map<Integer, CellReference>> tocRefs)
	{
		exposeAttributeTables(wb, ids, stereotypeGuid, selector, tocRefs, new String[]{});
	}
	
	/**
	 * Creates one sheet per selected id, named by the stereotype's formatter. Column 0 links to
	 * the element's row in this stereotype's TOC. For each reference stereotype whose set also
	 * holds the element, a column links to that TOC's row for the element, or failing that for its
	 * classifier. The element's structure follows, and rows 2 to 41 are pre-numbered.
	 */
	private void exposeAttributeTables(Workbook wb, Collection<Integer> ids, String stereotypeGuid, ElementSelector selector, Map<String, Map<Integer, CellReference>> tocRefs, String[] refStereotypeGuids)
	{
		IRPProject project = m_app.activeProject();
		CreationHelper createHelper = wb.getCreationHelper();
		Map<Integer, CellReference> stereotypeTOCRefs = tocRefs.get(stereotypeGuid);
		assert(stereotypeTOCRefs != null);
		for (Integer id: ids)
		{
			String guid = id2guid.get(id);
			IRPModelElement element = project.findElementByGUID(guid);
			if (!selector.isMatching(element))
				continue;
			IRPClassifier classifier = null;
			if (element instanceof IRPClassifier)
				classifier = (IRPClassifier)element;
			else if (element instanceof IRPInstance)
			{
				IRPInstance instance = (IRPInstance)element;
				classifier = instance.getOtherClass();
			}
			else if (element instanceof IRPDependency || element instanceof IRPLink)
				classifier = getConnectorClassifier(element);
			// Elements with no classifier get no sheet, for example instances whose class was
			// removed or connectors without a 'type' classifier.
			if (classifier == null)
				continue;
			String sheetName = getElementSheetName(sheetNameFormatters.get(stereotypeGuid), element);
			Sheet sheet;
			try
			{
				sheet = wb.createSheet(sheetName);
			}
			catch (IllegalArgumentException x) 
			{
				x.printStackTrace(System.err);
				continue;
			}
			Drawing drawing = sheet.createDrawingPatriarch();
			Row rowT = sheet.createRow(0);
			Row rowA = sheet.createRow(1);
			rowT.createCell(0).setCellValue("int");
			setupCellLinkCell(rowA.createCell(0), stereotypeTOCRefs.get(id), "id", createHelper, drawing);
			int lastCol = 0;
			for (String refGuid: refStereotypeGuids)
			{
				Set<String> relations = stereotypeRelations.get(refGuid);
				assert(relations != null);
				if (relations.contains(guid))
				{
					++lastCol;
					Map<Integer, CellReference> refTOCRefs = tocRefs.get(refGuid);
					assert(refTOCRefs != null);
					rowT.createCell(lastCol).setCellValue("int");
					// The element's own row is tried first; a part listed only through its class
					// falls back to the class row.
					CellReference cellRef = refTOCRefs.get(id);
					if (cellRef == null)
					{
						Integer classId = guid2id.get(classifier.getGUID());
						cellRef = refTOCRefs.get(classId);
						// The 'int' type cell in row 0 stays, but the name cell in row 1 is left
						// empty, so the reader maps no field to this column.
						if (cellRef == null)
							continue;
					}
					setupCellLinkCell(rowA.createCell(lastCol), cellRef, sheetNameFormatters.get(refGuid).alter("id"), createHelper, drawing);
				}
			}
			// This holds when the element itself was cast to the classifier. An instance or
			// connector shows its classifier through exposeBaseClassStructure under the label
			// 'class', and establishNodeBases reads a field with that name back.
			if (element == classifier)
				lastCol = exposeClassStructure(classifier, stereotypeGuid, selector, lastCol+1, rowT, rowA, tocRefs, createHelper, drawing);
			else 
				lastCol = exposeBaseClassStructure(classifier, stereotypeGuid, selector, lastCol+1, rowT, rowA, tocRefs, createHelper, drawing, "class");
			for (int i = 1; i <= 40; i++)
			{
				Row r = sheet.createRow(i+1);
				r.createCell(0).setCellValue(i);
			}
			highlightRow(rowA);
			autoSizeColumns(sheet, lastCol);
		}
	}
	
	/**
	 * Names are built from element names, not GUIDs, so two elements with the same name under one
	 * stereotype map to the same sheet name.
	 */
	private static String getElementSheetName(NameModifier formatter, IRPModelElement element)
	{
		assert(formatter != null);
		return formatter.alter(element.getName());
	}

	private static boolean isEmptyOrNull(String str)
	{
		return str == null || "".equals(str) ? true : false;
	}

	/**
	 * Concatenates prefix plus the visitor's output for each member, passing a null context each
	 * time. A null or empty collection gives an empty string.
	 */
	static String visitElements(String prefix, IRPCollection elems, ElementProcessingVisitor processor)
	{
		String printout = "";
		if (elems != null)
		{
			if (elems.getCount() > 0)
			{
				for (Object e: elems.toList())
					printout += prefix + processor.visit(null, (IRPModelElement) e);
				return printout;
			}
		}
		return printout;
	}

	/**
	 * Depth-first over the generalisation tree, starting with the classifier itself. Returns the
	 * first id that already has an entry in toc. Bases are tried in model order, so an earlier
	 * branch wins; null when nothing on any path is listed.
	 */
	private Integer findFirstBaseClassId(IRPClassifier classifier, ElementSelector selector, Map<Integer, CellReference> toc)
	{
		String baseGuid = classifier.getGUID();
		Integer baseId = guid2id.get(baseGuid);
		if (baseId != null && toc.containsKey(baseId))
			return baseId;
		for (Object c: classifier.getBaseClassifiers().toList())
		{
			Integer baseClassId = findFirstBaseClassId((IRPClassifier) c, selector, toc);
			if (baseClassId != null)
				return baseClassId;
		}
		return null;
	}
	
	/**
	 * Writes one column per selected attribute, with the type name in row 0 and the attribute name
	 * in row 1, then handles each base. Returns the next free column. Example: a class with x:int
	 * and y:RhpReal and a base B that has a TOC row, called at column 1, puts x at 1, y at 2 and
	 * the 'base' link at 3, and returns 4.
	 */
	private int exposeClassStructure(IRPClassifier classifier, String stereotypeGuid, ElementSelector selector, int column, Row rowT, Row rowA, Map<String, Map<Integer, CellReference>> tocRefs, CreationHelper createHelper, Drawing drawing)
	{
		for (Object attrObj: classifier.getAttributes().toList())
		{
			IRPAttribute attr = (IRPAttribute)attrObj;
			if (!selector.isMatching(attr))
				continue;
			String name = attr.getName();
			String type = attr.getType().getName();
			Cell cellT = rowT.createCell(column);
			Cell cellA = rowA.createCell(column);
			cellT.setCellValue(type);
			cellA.setCellValue(name);
			column++;
		}
		for (Object c: classifier.getBaseClassifiers().toList())
			column = exposeBaseClassStructure((IRPClassifier) c, stereotypeGuid, selector, column, rowT, rowA, tocRefs, createHelper, drawing, "base");
		return column;
	}

	/**
	 * A base with its own row in the current stereotype's TOC becomes a single 'int' column
	 * linking there under refName. Otherwise its attributes and bases are inlined recursively.
	 */
	private int exposeBaseClassStructure(IRPClassifier base, String stereotypeGuid, ElementSelector selector, int column, Row rowT, Row rowA, Map<String, Map<Integer, CellReference>> tocRefs, CreationHelper createHelper, Drawing drawing, String refName)
	{
		Map<Integer, CellReference> toc = tocRefs.get(stereotypeGuid);
		assert(toc != null);
		String baseGuid = base.getGUID();
		Integer baseId = guid2id.get(baseGuid);
		if (baseId == null || !toc.containsKey(baseId))
			column = exposeClassStructure(base, stereotypeGuid, selector, column, rowT, rowA, tocRefs, createHelper, drawing);
		else
		{
			rowT.createCell(column).setCellValue("int");
			setupCellLinkCell(rowA.createCell(column), toc.get(baseId), refName, createHelper, drawing);
			column++;
		}
		return column;
	}
	
	/**
	 * Diagnostic text: metaclass, name, GUID and Java class of the element. For a class it adds
	 * each attribute, inherited ones included, with its default value and type; for a link it adds
	 * its association classes. An attribute typed by a class prints that class's attributes
	 * nested, through visitElements.
	 */
	static public String printoutElement(IRPModelElement e)
	{
		String printout = e == null ? "(null)\n" : "element " + e.getMetaClass() + ":" + e.getName() + "#" + e.getGUID() + " [" + e.getClass().getCanonicalName() + "]\n";
		if (e instanceof IRPClass)
		{
			IRPClass c = (IRPClass)e;
			printout += visitElements("o attr: ", c.getAttributesIncludingBases(), new ElementProcessingVisitor()
			{
				public String allowedVisit(IRPStereotype context, IRPModelElement e)
				{
					IRPAttribute a = (IRPAttribute)e;
					return a.getName()+"("+a.getDefaultValue()+"): "+printoutElement(a.getType());
				}
			});
		}
		if (e instanceof IRPLink)
		{
			IRPLink l = (IRPLink)e;
			printout += visitElements("o assoc > ", l.getAssociationClasses(), new SimpleElementProcessingVisitor());
		}
		return printout;
	}
	
	/**
	 * Walks in two levels. Each stereotype of the active project is filtered by allowedTagGuids,
	 * and each element that references an allowed stereotype goes to strangerVisitor with that
	 * stereotype as context. Stereotypes come in project order, not list order, so which
	 * stereotype registers an element first, and so its id, depends on the model.
	 */
	static String traversePrototypes(IRPApplication app, final String[] allowedTagGuids, final ElementProcessingVisitor strangerVisitor)
	{
		String printOut = new String();
		IRPProject prj = app.activeProject();
		if (prj != null)
			printOut += ConciseModel.visitElements("", prj.getAllStereotypes(), new ElementProcessingVisitor()
			{
				// only the stereotypes listed in allowedTagGuids are traversed
				public boolean shouldAllow(IRPStereotype context, IRPModelElement e)
				{
					for (String allowedGuid: allowedTagGuids)
						if (allowedGuid.equals(e.getGUID()))
							return true;
					return false;
				}

				// hands every element referring to the stereotype to the visitor, with the stereotype as context
				public String allowedVisit(IRPStereotype context, IRPModelElement e)
				{
					IRPStereotype stereotype = (IRPStereotype)e;
					String printout = "";
					for (Object o: stereotype.getReferences().toList())
						printout += strangerVisitor.visit(stereotype, (IRPModelElement)o);
					return printout;
				}
			});
		else
			printOut = "No active project";
		return printOut;
	}

	/**
	 * One variant row, with values stored by the column index taken from fieldsMap; tuples read
	 * from one sheet share one fieldsMap. extenders link to related tuples, such as the catalogue
	 * variant, the inventory variant or the base variant, and getAttribute and setAttribute fall
	 * through to them for fields this tuple lacks. base and visualizationGuid tie a variant to
	 * generated model elements.
	 */
	static class Tuple
	{
		private final String prototypeGuid;
		private Tuple base = null;
		private String basePrototypeGuid = null;
		private Integer baseVariant = null;
		private String visualizationGuid = null;
		String[] attributes;
		private Map<String, Integer> fieldsMap;
		private List<Tuple> extenders = new ArrayList<Tuple>();
		
		/**
		 * Sizes the array to the largest column index plus one. Example: {id:0, x:3} gives four
		 * slots, and the unmapped slots stay null. An empty map still gives one slot.
		 */
		Tuple(String prototypeGuid, Map<String, Integer> fieldsMap)
		{
			this.prototypeGuid = prototypeGuid;
			this.fieldsMap = fieldsMap;
			int maxColumn = 0;
			for (int column: fieldsMap.values())
				if (column > maxColumn)
					maxColumn = column;
			attributes = new String[maxColumn+1];
		}
		
		/**
		 * Returns the union of this tuple's field names and, recursively, those of its non-null
		 * extenders. It is a set, so a name shared along the chain appears once, in no defined
		 * order.
		 */
		Collection<String> getAttributeNames()
		{
			Collection<String> fieldNames = new HashSet<String>();
			fieldNames.addAll(fieldsMap.keySet());
			for (Tuple extender: getExtenders())
				if (extender != null)
					fieldNames.addAll(extender.getAttributeNames());
			return fieldNames;
		}
		
		/**
		 * Pairs each cell of row with the header text in the same column and stores each pair
		 * where both are non-empty. Returns the last column that yielded a value, or 0 when none
		 * did. The loop stops at the data row's last cell, so header columns past it are ignored.
		 */
		public int evalAttributes(FormulaEvaluator eval, Row headerRow, Row row)
		{
			int maxReadColumn = 0;
			for (int c = 0; c < row.getLastCellNum(); c++)
			{
				String fieldName = evalCellText(eval, headerRow.getCell(c));
				String value = evalCellText(eval, row.getCell(c));
				if (!isEmptyOrNull(fieldName) && !isEmptyOrNull(value))
				{
					setAttribute(fieldName, value);
					maxReadColumn = c;
				}
			}
			return maxReadColumn;
		}

		/**
		 * Stores the value here when this tuple owns the field. Otherwise each extender is offered
		 * the value in turn, stopping at the first that accepts. false means no tuple in the chain
		 * has the field.
		 */
		boolean setAttribute(String name, String value)
		{
			Integer column = fieldsMap.get(name);
			if (column != null)
			{
				if (column >= 0 && column < attributes.length)
				{
					attributes[column] = value;
					return true;
				}
			}
			for (Tuple extender: getExtenders())
				if (extender.setAttribute(name, value))
					return true;
			return false;
		}
		
		/**
		 * An owned field returns its slot even when that slot is null, so extenders are consulted
		 * only for names this tuple does not map.
		 */
		String getAttribute(String name)
		{
			Integer column = fieldsMap.get(name);
			if (column != null)
			{
				if (column >= 0 && column < attributes.length)
				{
					return attributes[column];
				}
			}
			for (Tuple extender: getExtenders())
			{
				if (extender == null)
					continue;
				String attribute = extender.getAttribute(name);
				if (attribute != null)
					return attribute;
			}
			return null;
		}

		public void setBaseGuid(String basePrototypeGuid)
		{
			this.basePrototypeGuid = basePrototypeGuid;
		}
		
		public String getBaseGuid()
		{
			return basePrototypeGuid;
		}

		public void setBaseVariant(Integer baseVariant)
		{
			this.baseVariant = baseVariant;
		}

		public Integer getBaseVariant()
		{
			return baseVariant;
		}

		/**
		 * Looks up the stored base variant number in the given map; an unknown number leaves base
		 * null.
		 */
		public void resolveBase(Map<Integer, Tuple> baseVariants)
		{
			if (baseVariant != null)
				base = baseVariants.get(baseVariant);
		}
		
		public List<Tuple> getExtenders()
		{
			return extenders;
		}

		public Tuple getBase()
		{
			return base;
		}

		public void setVisualizationGuid(String visualizationGuid)
		{
			this.visualizationGuid = visualizationGuid;
		}
		
		public String getVisualizationGuid()
		{
			return visualizationGuid;
		}

		public String getPrototypeGuid()
		{
			return prototypeGuid;
		}

	}
	
	/**
	 * Tuple for connector variants. It also holds the variant numbers typed in columns 1 and 2
	 * and, once resolveEnds has run, the node tuples those numbers denote.
	 */
	static class LinkTuple extends Tuple
	{
		private Tuple end1;
		private Tuple end2;
		private Integer end1Variant;
		private Integer end2Variant;

		LinkTuple(String basePrototypeGuid, Map<String, Integer> fieldsMap)
		{
			super(basePrototypeGuid, fieldsMap);
		}

		public Tuple getEnd1()
		{
			return end1;  
		}

		public Tuple getEnd2()
		{
			return end2;
		}
		
		@Override
		public int evalAttributes(FormulaEvaluator eval, Row headerRow, Row row)
		{
			// The end numbers are read only when the row reached at least column 2. A non-numeric
			// value there makes str2int throw.
			int maxReadColumn = super.evalAttributes(eval, headerRow, row);
			if (maxReadColumn >= 2)
			{
				this.end1Variant = str2int(evalCellText(eval, row.getCell(1)));
				this.end2Variant = str2int(evalCellText(eval, row.getCell(2)));
			}
			return maxReadColumn;
		}

		/**
		 * An end whose number is missing from the map stays null, and visualizeLinksExpansion then
		 * skips the variant.
		 */
		public void resolveEnds(Map<Integer, Tuple> end1Variants, Map<Integer, Tuple> end2Variants)
		{
			if (this.end1Variant != null)
				this.end1 = end1Variants.get(this.end1Variant);
			if (this.end2Variant != null)
				this.end2 = end2Variants.get(this.end2Variant);
		}

	}
	
	/**
	 * Lets one set of sheet readers build either plain or link tuples. isOfClass(LinkTuple.class)
	 * is true for the link factory and false for the node factory, because
	 * LinkTuple.class.isAssignableFrom(Tuple.class) is false; the readers use it to pick their
	 * mode.
	 */
	static interface TupleFactory
	{
		Tuple createTuple(String basePrototypeGuid, Map<String, Integer> fieldsMap);

		boolean isOfClass(Class<?> ofClass);
	}

	/**
	 * In-memory parse of a filled workbook. For classes, inventory nodes, optimized nodes,
	 * inventory links and optimized links, it holds prototype GUID to variant number to Tuple, TOC
	 * id to prototype GUID, and Metadata per prototype GUID.
	 */
	class ExpandedModel
	{
		Map<String, Map<Integer, Tuple>> m_classes;
		Map<Integer, String> m_classGuidsById;

		Map<String, Map<Integer, Tuple>> m_inventoryNodes;
		Map<Integer, String> m_inventoryGuidsById;
		Map<String, Map<Integer, Tuple>> m_optimizedNodes;
		Map<Integer, String> m_optimizedGuidsByIds;

		Map<String, Map<Integer, Tuple>> m_inventoryLinks; // combined for all assoc classes
		Map<Integer, String> m_inventoryLinkGuidsById;
		Map<String, Map<Integer, Tuple>> m_optimizedLinks; // combined for all assoc classes
		Map<Integer, String> m_optimizedLinkGuidsById;

		/**
		 * Per-prototype bookkeeping. fieldTypeTuple maps each field name to a type name, taken
		 * from row 0 of the variants sheet or from the model classifier, and is what writeTuples
		 * prints.
		 */
		class Metadata
		{                                  
			Sheet tocSheet;
			Sheet variantsSheet;
			int tocRow;
			int variantsCount;
			int fieldsCount;
			String prototypeName;
			String prototypeGuid;
			Tuple fieldTypeTuple;
		}
		
		HashMap<String, Metadata> m_classMetadata;
		HashMap<String, Metadata> m_inventoryMetadata;
		HashMap<String, Metadata> m_optimizedMetadata;
		HashMap<String, Metadata> m_inventoryLinkMetadata;
		HashMap<String, Metadata> m_optimizedLinksMetadata;
		
		/**
		 * Loads in dependency order: classes, then inventory nodes that extend class variants,
		 * optimized nodes that extend class and inventory variants, inventory links, then
		 * optimized links. Link ends are resolved only after the node maps they point into are
		 * complete. Throws InvalidFormatException when the Catalog, Inventory or Optimized sheet,
		 * or a referenced variants sheet, is missing.
		 */
		ExpandedModel(Workbook wb) throws InvalidFormatException 
		{
			Sheet catalogTOCSheet = getWorkSheet(wb, "Catalog");
			Sheet inventoryTOCSheet = getWorkSheet(wb, "Inventory");
			Sheet optimizedTOCSheet = getWorkSheet(wb, "Optimized");
			FormulaEvaluator eval = wb.getCreationHelper().createFormulaEvaluator();
			/*
			 * Loading classes
			 */
			m_classes = new HashMap<String, Map<Integer, Tuple>>();
			m_classMetadata = new HashMap<String, Metadata>();
			TupleFactory nodesTupleFactory = new TupleFactory()
			{
				public Tuple createTuple(String basePrototypeGuid, Map<String, Integer> fieldsMap)
				{
					return new Tuple(basePrototypeGuid, fieldsMap);
				}

				public boolean isOfClass(Class<?> ofClass)
				{
					return ofClass.isAssignableFrom(Tuple.class);
				}
			};
			m_classGuidsById = evalClassVariants(wb, catalogTOCSheet, eval, m_classes, m_classMetadata, nodesTupleFactory);
			/*
			 * Loading nodes (parts)
			 */
			m_inventoryNodes = new HashMap<String, Map<Integer, Tuple>>();
			m_inventoryMetadata = new HashMap<String, Metadata>();
			m_inventoryGuidsById = evalVariants(wb, inventoryTOCSheet, eval, m_inventoryNodes, m_inventoryMetadata,
				m_classGuidsById, m_classes, m_classMetadata,
				null, null, null,
				nodesTupleFactory);

			m_optimizedNodes = new HashMap<String, Map<Integer, Tuple>>();
			m_optimizedMetadata = new HashMap<String, ExpandedModel.Metadata>();
			m_optimizedGuidsByIds = evalVariants(wb, optimizedTOCSheet, eval, m_optimizedNodes, m_optimizedMetadata,
				m_classGuidsById, m_classes, m_classMetadata,
				m_inventoryGuidsById, m_inventoryNodes, m_inventoryMetadata,
				nodesTupleFactory);
			/*
			 * Loading links (inventory and associations)
			 */
			TupleFactory linkTupleFactory = new TupleFactory()
			{
				public Tuple createTuple(String basePrototypeGuid, Map<String, Integer> fieldsMap)
				{
					return new LinkTuple(basePrototypeGuid, fieldsMap);
				}

				public boolean isOfClass(Class<?> ofClass)
				{
					return ofClass.isAssignableFrom(LinkTuple.class);
				}
			};
			m_inventoryLinks = new HashMap<String, Map<Integer, Tuple>>();
			m_inventoryLinkMetadata = new HashMap<String, ExpandedModel.Metadata>();
			m_inventoryLinkGuidsById = evalVariants(wb, inventoryTOCSheet, eval, m_inventoryLinks, m_inventoryLinkMetadata, 
				m_classGuidsById, m_classes, m_classMetadata,
				null, null, null,
				linkTupleFactory);

			// second pass on link processing - association class ends
			ConciseModel.establishLinkEnds(inventoryTOCSheet, eval, m_inventoryLinks, m_inventoryGuidsById, m_inventoryNodes);

			m_optimizedLinks = new HashMap<String, Map<Integer, Tuple>>();
			m_optimizedLinksMetadata = new HashMap<String, ExpandedModel.Metadata>();
			// Optimized link variants extend inventory link variants of the same prototype through
			// their 'Inv.id' field.
			m_optimizedLinkGuidsById = evalVariants(wb, optimizedTOCSheet, eval, m_optimizedLinks, m_optimizedLinksMetadata, 
				m_classGuidsById, m_classes, m_classMetadata,
				m_inventoryLinkGuidsById, m_inventoryLinks, m_inventoryLinkMetadata,
				linkTupleFactory);
			// second pass on link processing - association class ends
			ConciseModel.establishLinkEnds(optimizedTOCSheet, eval, m_optimizedLinks, m_optimizedGuidsByIds, m_optimizedNodes);
		}

		/**
		 * Scans the TOC from row 1 and skips rows without an id. For each kept row, variants come
		 * from the sheet named in column 5, or from the model as a singleton. Tuples are then
		 * chained to class variants through 'Cat.id' and, when an inventory map is given, to
		 * inventory variants through 'Inv.id'. Bases within the sheet are resolved after all rows
		 * are read. Returns TOC id to prototype GUID.
		 */
		private Map<Integer, String> evalVariants(Workbook wb, Sheet sheet, FormulaEvaluator eval, Map<String, Map<Integer, Tuple>> nodes, HashMap<String, Metadata> metadata, 
			Map<Integer, String> classGuidsById, Map<String, Map<Integer, Tuple>> classes, HashMap<String, Metadata> classMetadata,
			Map<Integer, String> inventoryGuidsById, Map<String, Map<Integer, Tuple>> inventory, HashMap<String, Metadata> inventoryMetadata,
			TupleFactory tupleFactory) 
			throws InvalidFormatException
		{
			Map<Integer, String> guidsById = new HashMap<Integer, String>();
			boolean linkProcessing = tupleFactory.isOfClass(LinkTuple.class);
			for (int nRow = 1; nRow <= sheet.getLastRowNum(); nRow++)
			{
				Row row = sheet.getRow(nRow);
				String strId = evalCellText(eval, row.getCell(0));
				if (isEmptyOrNull(strId))
					continue;
				Metadata md = new Metadata(); 
				md.tocSheet = sheet;
				md.tocRow = nRow;
				md.prototypeName = evalCellText(eval, row.getCell(1));
				md.prototypeGuid = evalCellText(eval, row.getCell(2));
				String typeClassGuid = evalCellText(eval, row.getCell(3));
				String linkEnd1Id = evalCellText(eval, row.getCell(7));
				String linkEnd2Id = evalCellText(eval, row.getCell(8));
				boolean isLinkRow = isEmptyOrNull(linkEnd1Id) && isEmptyOrNull(linkEnd2Id) ? false: true; 
				// Parsed as (!linkProcessing && no type) || (linkProcessing != isLinkRow).
				// Example: in node mode a row with a type and empty from/to columns is kept; in
				// link mode that same row is skipped, while a row with ends is kept even without a
				// type.
				if (!linkProcessing && isEmptyOrNull(typeClassGuid) || linkProcessing != isLinkRow) 
					continue;
				Map<Integer, Tuple> tuples = null;
				if (!nodes.containsKey(md.prototypeGuid))
					nodes.put(md.prototypeGuid, tuples = new HashMap<Integer, Tuple>());
				else
					tuples = nodes.get(md.prototypeGuid);
				String sheetRef = evalCellText(eval, row.getCell(5));
				if (!isEmptyOrNull(sheetRef))
				{
					md.variantsSheet = getWorkSheet(wb, sheetRef);
					evalVariantsSheet(wb, md, eval, typeClassGuid, tuples, tupleFactory);
				}
				else // singleton instances
				{
					evalSingleton(md, typeClassGuid, tuples, tupleFactory);
				}
				// Stored before establishExtenders runs, because that method looks this metadata
				// up by prototype GUID.
				metadata.put(md.prototypeGuid, md);
				if (!isEmptyOrNull(typeClassGuid))
				{
					// Each variant's 'Cat.id' value selects a catalogue variant of the type class.
					// That variant becomes both its base, which visualizeNodesExpansion uses to
					// pick the generated subclass, and an extender for field lookup.
					establishExtenders(tuples, metadata, md.prototypeGuid, sheetNameFormatters.get(catalogueStereotypeGuid).alter("id"), classes, classMetadata, 
						typeClassGuid, true, false, false);
					// When the class has no Catalog row, its type metadata is built from the model
					// classifier and stored in the class metadata, so writeTuples also emits a
					// definition for it.
					Metadata extenderMetadata = findPrototypeMD(classMetadata, typeClassGuid);
					if (extenderMetadata != null)
						md.fieldTypeTuple.getExtenders().add(extenderMetadata.fieldTypeTuple);
				}
				if (inventory != null)
				{
					// Optimized variants link to inventory variants of the same prototype GUID
					// through 'Inv.id'; no base is set here.
					establishExtenders(tuples, metadata, md.prototypeGuid, sheetNameFormatters.get(inventoryStereotypeGuid).alter("id"), inventory, inventoryMetadata, 
						md.prototypeGuid, false, false, false);
					Metadata extenderMetadata = findPrototypeMD(inventoryMetadata, md.prototypeGuid);
					if (extenderMetadata != null)
						md.fieldTypeTuple.getExtenders().add(extenderMetadata.fieldTypeTuple);
				}
				// Keyed by the numeric id in column 0; the base, from and to columns of other rows
				// refer to these numbers.
				guidsById.put(str2int(strId), md.prototypeGuid);
			}
			// Runs after all rows are loaded because a base row may come later in the sheet. With
			// 'base', the deriving tuple takes its base's slot in the base's variant map. With
			// 'class', the referenced variant takes the tuple's slot in its own map.
			establishNodeBases(sheet, eval, nodes, metadata, guidsById, "base", true, false);
			establishNodeBases(sheet, eval, nodes, metadata, guidsById, "class", false, true);
			return guidsById;
		}

		/**
		 * Returns cached metadata, or builds it from the model classifier with that GUID. Returns
		 * null, caching nothing, when the GUID is not a classifier.
		 */
		private Metadata findPrototypeMD(HashMap<String, Metadata> metadata, String typeClassGuid)
		{
			Metadata md = metadata.get(typeClassGuid);
			if (md == null)
			{
				md = new Metadata();
				if (populateTypeMD(md, typeClassGuid) == null)
					return null;
				metadata.put(typeClassGuid, md);
			}
			return md;
		}

		/**
		 * Every Catalog row with an id must name an existing sheet in column 3; this is the text
		 * exposeTypeTOC wrote, and a missing sheet throws InvalidFormatException. Each class's
		 * tuples take the class GUID as their base GUID. Returns TOC id to class GUID.
		 */
		private Map<Integer, String> evalClassVariants(Workbook wb, Sheet sheet, FormulaEvaluator eval, Map<String, Map<Integer, Tuple>> classes, HashMap<String, Metadata> classMetadata, TupleFactory tupleFactory) 
			throws InvalidFormatException
		{
			Map<Integer, String> guidsById = new HashMap<Integer, String>();
			for (int nRow = 1; nRow <= sheet.getLastRowNum(); nRow++)
			{
				Row row = sheet.getRow(nRow);
				String strId = evalCellText(eval, row.getCell(0));
				if (isEmptyOrNull(strId))
					continue;
				Metadata md = new Metadata(); 
				md.tocSheet = sheet;
				md.tocRow = nRow;
				md.prototypeName = evalCellText(eval, row.getCell(1));
				md.prototypeGuid = evalCellText(eval, row.getCell(2));
				md.variantsSheet = getWorkSheet(wb, evalCellText(eval, row.getCell(3)));

				Map<Integer, Tuple> tuples = null;
				if (!classes.containsKey(md.prototypeGuid))
					classes.put(md.prototypeGuid, tuples = new HashMap<Integer, Tuple>());
				else
					tuples = classes.get(md.prototypeGuid);
				evalVariantsSheet(wb, md, eval, md.prototypeGuid, tuples, tupleFactory);
				classMetadata.put(md.prototypeGuid, md);
				guidsById.put(str2int(strId), md.prototypeGuid);
			}
			return guidsById;
		}

		/**
		 * Row 1 gives the field names, whose columns form the shared fieldsMap; row 0 gives field
		 * types and rows from 2 on the variants. A row is kept when it has an 'id' and reached the
		 * last named column or at least column 1 (column 2 for links). Example: header id|x|y and
		 * row 3|5| give maxReadColumn 1, so the tuple is stored under 3.
		 */
		private void evalVariantsSheet(Workbook wb, Metadata md, FormulaEvaluator eval, String baseClassGuid, Map<Integer, Tuple> tuples, TupleFactory tupleFactory)
		{
			Map<String, Integer> fieldsMap = new HashMap<String, Integer>();
			Row headerRow = md.variantsSheet.getRow(1);
			int maxExpectedColumn = 0;
			for (int c = 0; c < headerRow.getLastCellNum(); c++)
			{
				String fieldName = evalCellText(eval, headerRow.getCell(c));
				if (!isEmptyOrNull(fieldName))
				{
					fieldsMap.put(fieldName, c);
					maxExpectedColumn = c;
				}
			}
			boolean linkProcessing = tupleFactory.isOfClass(LinkTuple.class);
			int minExpectedColumn = linkProcessing ? 2 : 1;
			for (int r = 2; r <= md.variantsSheet.getLastRowNum(); r++)
			{
				Row row = md.variantsSheet.getRow(r);
				Tuple tuple = tupleFactory.createTuple(md.prototypeGuid, fieldsMap);
				tuple.setBaseGuid(baseClassGuid);
				int maxReadColumn = tuple.evalAttributes(eval, headerRow, row);
				// The equality test admits sheets whose only named column is 'id': their
				// maxExpectedColumn is 0, and a row holding just an id reads back 0.
				if (maxReadColumn == maxExpectedColumn || maxReadColumn >= minExpectedColumn)
				{
					String strId = tuple.getAttribute("id");
					if (strId != null)
					{
						Integer id = str2int(strId);
						tuples.put(id, tuple);
						// variantsCount ends up as the last kept row index minus 1, and
						// fieldsCount as one past the widest kept row.
						md.variantsCount = r - 1;
						if (md.fieldsCount <= maxReadColumn)
							md.fieldsCount = maxReadColumn+1;
					}
				}
			}
			// Row 0 holds the type names written by the skeleton; read with the row 1 names, it
			// gives the field-to-type tuple.
			Row row = md.variantsSheet.getRow(0);
			md.fieldTypeTuple = new Tuple(md.prototypeGuid, fieldsMap);
			md.fieldTypeTuple.setBaseGuid(baseClassGuid);
			md.fieldTypeTuple.evalAttributes(eval, headerRow, row);
		}
		
		/**
		 * Handles a TOC row without a variants sheet. Field layout and types come from the model
		 * classifier, and one tuple numbered 1 takes each field's value from the prototype
		 * instance's attribute values. A prototype that is not an instance, such as a protobase,
		 * gets metadata with variantsCount 1 but no tuple.
		 */
		private void evalSingleton(Metadata md, String baseClassGuid, Map<Integer, Tuple> tuples, TupleFactory tupleFactory)
		{
			Map<String, Integer> fieldsMap = populateTypeMD(md, baseClassGuid);
			if (fieldsMap == null)
				return;
			Tuple tuple = tupleFactory.createTuple(md.prototypeGuid, fieldsMap);
			tuple.setBaseGuid(baseClassGuid);
			md.variantsCount = 1;
			IRPModelElement prototypeElement = m_app.activeProject().findElementByGUID(md.prototypeGuid);
			if (!(prototypeElement instanceof IRPInstance))
				return;
			IRPInstance prototype = (IRPInstance)prototypeElement;
			for (String attribute: tuple.getAttributeNames())
			{
				String value = prototype.getAttributeValue(attribute);
				tuple.setAttribute(attribute, value);
			}
			tuples.put(1, tuple);
		}
		
		/**
		 * Numbers the classifier's attribute names from column 0, then its bases' names
		 * depth-first, and builds a tuple mapping each name to its type name. Example: class A{x}
		 * with base B{y,z} gives x:0, y:1, z:2. A name repeated in a base takes the base's column
		 * and type, because bases are processed afterwards. Returns null when the GUID is not a
		 * classifier.
		 */
		private Map<String, Integer> populateTypeMD(Metadata md, String typeGuid)
		{
			Map<String, Integer> fieldsMap = new HashMap<String, Integer>();
			IRPModelElement modelElement = m_app.activeProject().findElementByGUID(typeGuid);
			if (!(modelElement instanceof IRPClassifier))
				return null;
			IRPClassifier classifier = (IRPClassifier)modelElement;
			int maxExpectedColumn = 0;
			maxExpectedColumn = populateFieldsMap(classifier, fieldsMap, maxExpectedColumn);
			Tuple typesTuple = new Tuple(md.prototypeGuid, fieldsMap);
			md.fieldTypeTuple = typesTuple;
			typesTuple.setBaseGuid(typeGuid);
			populateFieldTypes(classifier, typesTuple);
			return fieldsMap;
		}

		private void populateFieldTypes(IRPClassifier classifier, Tuple typesTuple)
		{
			for (Object attrObj: classifier.getAttributes().toList())
			{
				IRPAttribute attr = (IRPAttribute)attrObj;
				String fieldName = attr.getName();
				String type = attr.getType().getName();
				if (!isEmptyOrNull(fieldName))
				{
					typesTuple.setAttribute(fieldName, type);
				}
			}
			for (Object c: classifier.getBaseClassifiers().toList())
				populateFieldTypes((IRPClassifier) c, typesTuple);
		}

		/**
		 * Returns the next unused column index after this classifier and all its bases.
		 */
		private int populateFieldsMap(IRPClassifier classifier, Map<String, Integer> fieldsMap, int maxExpectedColumn)
		{
			for (Object attrObj: classifier.getAttributes().toList())
			{
				IRPAttribute attr = (IRPAttribute)attrObj;
				String fieldName = attr.getName();
				if (!isEmptyOrNull(fieldName))
				{
					fieldsMap.put(fieldName, maxExpectedColumn);
					maxExpectedColumn++;
				}
			}
			for (Object c: classifier.getBaseClassifiers().toList())
				maxExpectedColumn = populateFieldsMap((IRPClassifier) c, fieldsMap, maxExpectedColumn);
			return maxExpectedColumn;
		}
		
	}
	
	/**
	 * Parses the workbook and writes tuple declarations in five groups: class subclasses,
	 * inventory, optimized, inventory links and optimized links. The model's built-in integer,
	 * real, boolean and string type names become int, float, bool and string; other type names
	 * pass through unchanged.
	 */
	void writeWBTuples(Workbook wb, Writer w)
	throws InvalidFormatException, IOException
	{
		ExpandedModel expModel = new ExpandedModel(wb);
		NameModifier typeNameModifier = new NameModifier()
		{
			public String alter(String typeName)
			{
				if ("RhpInteger".equals(typeName))
					return "int";
				if ("RhpReal".equals(typeName))
					return "float";
				if ("RhpBoolean".equals(typeName))
					return "bool";
				if ("RhpString".equals(typeName))
					return "string";
				return typeName;
			};
		};
		writeTuples(w, expModel.m_classMetadata, "subclasses of", typeNameModifier, new NameModifier()
		{
			public String alter(String name)
			{
				return name+"Subclasses";
			}
		});
		writeTuples(w, expModel.m_inventoryMetadata, "inventory of", typeNameModifier, new NameModifier()
		{
			public String alter(String name)
			{
				return name+"Inventory";
			}
		});
		writeTuples(w, expModel.m_optimizedMetadata, "optimization of", typeNameModifier, new NameModifier()
		{
			public String alter(String name)
			{
				return name+"Output";
			}
		});
		writeTuples(w, expModel.m_inventoryLinkMetadata, "inventory links of", typeNameModifier, new NameModifier()
		{
			public String alter(String name)
			{
				return name+"InventoryLinks";
			}
		});
		writeTuples(w, expModel.m_optimizedLinksMetadata, "optimization links of", typeNameModifier, new NameModifier()
		{
			public String alter(String name)
			{
				return name+"OutputLinks";
			}
		});
	}

	/**
	 * For each prototype, writes a comment and a 'tuple Name { type field; }' block from its
	 * fieldTypeTuple, including fields inherited through extenders. Example: prototype Pump in the
	 * inventory group with field flow of type RhpReal gives 'tuple PumpInventory {' then 'float
	 * flow;'. Hash iteration makes block and field order unspecified, and a field with no known
	 * type prints as 'null'.
	 */
	private static void writeTuples(Writer w, HashMap<String, ExpandedModel.Metadata> metadata, String caption, NameModifier typeNameModifier, NameModifier tupleNameModifier)
	throws IOException
	{
		for (ExpandedModel.Metadata md: metadata.values())
		{
			w.write("// Definition of "+caption+" '"+md.prototypeName+"'"+"\n");
			w.write("tuple "+tupleNameModifier.alter(md.prototypeName)+" {"+"\n");
			for (String attr: md.fieldTypeTuple.getAttributeNames())
				w.write("\t"+typeNameModifier.alter(md.fieldTypeTuple.getAttribute(attr))+" "+attr+";"+"\n");
			w.write("}\n\n");
		}
	}
	
	/**
	 * Replaces the 'Expanded' package. It adds a subclass per catalogue variant of the
	 * expand-stereotyped classes, an OptimizedSolution class with a part per optimized variant,
	 * and a connector per optimized link variant, then fills an 'Optimized view' diagram with
	 * them. Subclasses come first because each part takes its type from its base variant's
	 * visualization GUID, and parts come before links for the same reason.
	 */
	void expandWBToModel(Workbook wb) throws InvalidFormatException
	{
		ExpandedModel expModel = new ExpandedModel(wb);
		
		for (Object element: m_app.activeProject().getPackages().toList())
			if (EXPANDED_MODEL_PACKAGE.equals(((IRPPackage)element).getName()))
				((IRPPackage)element).deleteFromProject();
		IRPPackage irpPackage = m_app.activeProject().addPackage(EXPANDED_MODEL_PACKAGE);

		Collection<IRPModelElement> visualClasses = 
			visualizeClassesExpansion(irpPackage, expModel.m_classGuidsById, expModel.m_classes);

		IRPClass irpContainerClass = irpPackage.addClass("OptimizedSolution");
		
		Collection<IRPModelElement> visualNodes = 
			visualizeNodesExpansion(irpPackage, irpContainerClass, expModel.m_classGuidsById, expModel.m_classes, expModel.m_optimizedGuidsByIds, expModel.m_optimizedNodes);
		
		Collection<IRPModelElement> visualLinks = 
			visualizeLinksExpansion(irpPackage, irpContainerClass, expModel.m_classGuidsById, expModel.m_classes, expModel.m_optimizedLinkGuidsById, expModel.m_optimizedLinks);

		IRPCollection visualElements = m_app.createNewCollection();
		for (IRPModelElement element: visualClasses)
			visualElements.addItem(element);
		visualElements.addItem(irpContainerClass);
		for (IRPModelElement element: visualNodes)
			visualElements.addItem(element);
		for (IRPModelElement element: visualLinks)
			visualElements.addItem(element);
		
		// One-element collection, indexed from 1, asking populateDiagram for all relation kinds.
		IRPCollection relTypes = m_app.createNewCollection();
		relTypes.setSize(1);
		relTypes.setString(1, "AllRelations");
		irpPackage.addComponentDiagram("Optimized view")
			.populateDiagram(visualElements, relTypes, "fromto");
	}
	
	/**
	 * Expands only classes that carry the expand stereotype. Each catalogue variant becomes a
	 * subclass named by its Name, name or NAME field, else 'ClassName_id'. The subclass GUID is
	 * kept in the tuple so that parts whose base is this variant can be typed by it.
	 */
	private Collection<IRPModelElement> visualizeClassesExpansion(IRPPackage irpPackage, Map<Integer, String> classGuidsById, Map<String, Map<Integer, Tuple>> classes)
		throws InvalidFormatException
	{
		ArrayList<IRPModelElement> visualClasses = new ArrayList<IRPModelElement>();
		for (String guid: classes.keySet())
		{
			IRPModelElement classElement = m_app.activeProject().findElementByGUID(guid);
			if (findStereotype(classElement, expandStereotypeGuid) == null)
				continue;
			// Reached only for stereotyped elements, because findStereotype returns null for a
			// missing element. A stereotyped element that is not a class aborts the expansion.
			if (classElement == null || !(classElement instanceof IRPClass))
				throw new InvalidFormatException("No Class model element corresponding to guid: "+guid);
			Map<Integer, Tuple> tuples = classes.get(guid);
			for (Integer id : tuples.keySet())
			{
				Tuple tuple = tuples.get(id);
				/*
				 * Get the 'Name' of the item from a default column.
				 * If the field does not exist, use prototype name and the numeric index to make up an 'unique' name
				 */
				String name = tuple.getAttribute("Name");
				if (name == null)
					name = tuple.getAttribute("name");
				if (name == null)
					name = tuple.getAttribute("NAME");
				// Example: class Motor, variant 4, no name field, gives 'Motor_4'.
				if (name == null)
					name = classElement.getName()+"_"+id;
				
				IRPClass subclassElement = irpPackage.addClass(name);
				subclassElement.addSuperclass((IRPClass)classElement);
				tuple.setVisualizationGuid(subclassElement.getGUID());
				visualClasses.add(subclassElement);
			}
		}
		return visualClasses;
	}

	/**
	 * For each expand-stereotyped instance prototype, each optimized variant becomes a 'Part'
	 * aggregate of the container class. The part is typed by the subclass generated for its base
	 * variant when one exists, else by the prototype's class. Every attribute reachable through
	 * the tuple's extenders is set on the part.
	 */
	private Collection<IRPModelElement> visualizeNodesExpansion(IRPPackage irpPackage, IRPClass irpContainerClass, Map<Integer, String> classGuidsById, Map<String, Map<Integer, Tuple>> classes, Map<Integer, String> optimizedGuidsByIds, Map<String, Map<Integer, Tuple>> nodes)
		throws InvalidFormatException
	{
		ArrayList<IRPModelElement> visualNodes = new ArrayList<IRPModelElement>();
		for (String guid: nodes.keySet())
		{
			IRPModelElement prototypeElement = m_app.activeProject().findElementByGUID(guid);
			if (findStereotype(prototypeElement, expandStereotypeGuid) == null)
				continue;
			if (prototypeElement == null)
				throw new InvalidFormatException("No Instance model element corresponding to guid: "+guid);
			// Classifier prototypes, the protobase rows, are skipped; anything other than an
			// instance or a classifier aborts.
			if (prototypeElement instanceof IRPInstance || prototypeElement instanceof IRPClassifier)
			{
				if (prototypeElement instanceof IRPClassifier)
					continue;
			}
			else 
				throw new InvalidFormatException("No Instance model element corresponding to guid: "+guid);
			IRPInstance prototypeInstance = (IRPInstance)prototypeElement;
			IRPClassifier defaultClassifier = prototypeInstance.getOtherClass();
			Map<Integer, Tuple> tuples = nodes.get(guid);
			for (Integer id : tuples.keySet())
			{
				Tuple tuple = tuples.get(id);
				/*
				 * Get the 'Name' of the item from a default column.
				 * If the field does not exist, use prototype name and the numeric index to make up an 'unique' name
				 */
				String name = tuple.getAttribute("Name");
				if (name == null)
					name = tuple.getAttribute("name");
				if (name == null)
					name = tuple.getAttribute("NAME");
				if (name == null)
					name = prototypeInstance.getName()+"_"+id;
				IRPClassifier classifier = defaultClassifier;
				Tuple base = tuple.getBase();
				if (base != null && base.getVisualizationGuid() != null)
				{
					IRPModelElement classElement = 
						m_app.activeProject().findElementByGUID(base.getVisualizationGuid());
					if (classElement != null)
					{
						if (classElement instanceof IRPClassifier)
							classifier = (IRPClassifier)classElement;
					}
				}
				IRPInstance part = (IRPInstance) irpContainerClass.addNewAggr("Part", name);
				part.setOtherClass(classifier);
				for (String attrName: tuple.getAttributeNames())
					part.setAttributeValue(attrName, tuple.getAttribute(attrName));
				// Records the part's GUID so that link variants whose ends resolve to this tuple
				// can find the part.
				tuple.setVisualizationGuid(part.getGUID());
				visualNodes.add(part);
			}
		}
		return visualNodes;
	}
	
	/**
	 * For each expand-stereotyped link or dependency, each optimized variant becomes a connector
	 * between the parts generated for its two end tuples. Variants whose ends are unresolved, or
	 * have no generated part, are skipped. Links reuse the ports of the parts' classes that share
	 * names with the prototype's ports.
	 */
	private Collection<IRPModelElement> visualizeLinksExpansion(IRPPackage irpPackage, IRPClass irpContainerClass, Map<Integer, String> classGuidsById, Map<String, Map<Integer, Tuple>> classes, Map<Integer, String> optimizedLinkGuidsById, Map<String, Map<Integer, Tuple>> links)
		throws InvalidFormatException
	{
		ArrayList<IRPModelElement> visualLinks = new ArrayList<IRPModelElement>();
		for (String guid: links.keySet())
		{
			IRPModelElement prototypeElement = m_app.activeProject().findElementByGUID(guid);
			if (findStereotype(prototypeElement, expandStereotypeGuid) == null)
				continue;
			if (prototypeElement == null)
				throw new InvalidFormatException("No Link model element corresponding to guid: "+guid);
			if (prototypeElement instanceof IRPLink || prototypeElement instanceof IRPDependency)
			{
			}
			else
				throw new InvalidFormatException("No Link model element corresponding to guid: "+guid);
			IRPClassifier defaultClassifier = null;
			if (prototypeElement instanceof IRPLink)
			{
				IRPLink prototypeInstance = (IRPLink)prototypeElement;
				IRPRelation instantiates = prototypeInstance.getInstantiates();
				IRPAssociationClass defaultAssociatedClassifier = instantiates == null ? null : instantiates.getAssociationClass();
				defaultClassifier = defaultAssociatedClassifier != null ? 
					defaultAssociatedClassifier : 
						getConnectorClassifier(prototypeInstance);
			}
			Map<Integer, Tuple> tuples = links.get(guid);
			for (Integer id : tuples.keySet())
			{
				Tuple tuple = tuples.get(id);
				String name = tuple.getAttribute("Name");
				if (name == null)
					name = tuple.getAttribute("name");
				if (name == null)
					name = tuple.getAttribute("NAME");
				if (name == null)
					name = prototypeElement.getName()+"_"+
						(defaultClassifier == null ? "" : defaultClassifier.getName()+"_")+id;
				IRPModelElement connector;
				LinkTuple linkTuple = (LinkTuple)tuple;
				Tuple end1 = linkTuple.getEnd1();
				Tuple end2 = linkTuple.getEnd2();
				String visualizationGuid1 = end1 == null ? null : end1.getVisualizationGuid();
				String visualizationGuid2 = end2 == null ? null : end2.getVisualizationGuid();
				if (end1 == null || end2 == null || visualizationGuid1 == null || visualizationGuid2 == null)
					continue;
				IRPInstance fromPart = (IRPInstance) m_app.activeProject().findElementByGUID(visualizationGuid1);
				IRPInstance toPart = (IRPInstance) m_app.activeProject().findElementByGUID(visualizationGuid2);
				if (prototypeElement instanceof IRPLink)
				{
					IRPLink prototypeLink = (IRPLink) prototypeElement;
					IRPClassifier fromClass = fromPart.getOtherClass();
					IRPClassifier toClass = toPart.getOtherClass();
					IRPSysMLPort fromSysMLPort = prototypeLink.getFromSysMLPort();
					IRPSysMLPort toSysMLPort = prototypeLink.getToSysMLPort();
					IRPPort fromProtoPort = prototypeLink.getFromPort();
					IRPPort toProtoPort = prototypeLink.getToPort();
					// A SysML port on the prototype is preferred over a standard port; the match
					// is made by name on the generated part's class and its bases.
					IRPInstance fromPort = findCorrespondingPort(fromClass, fromSysMLPort != null ? (IRPInstance)fromSysMLPort : (IRPInstance)fromProtoPort);
					IRPInstance toPort = findCorrespondingPort(toClass, toSysMLPort != null ? (IRPInstance)toSysMLPort : (IRPInstance)toProtoPort);
					IRPLink link;
					try
					{
						// With a SysML port the link is created through that port; otherwise the
						// container class creates it with whichever standard ports matched. Any
						// failure falls back to a link between the two parts without ports.
						if (fromPort != null && fromPort instanceof IRPSysMLPort)
							link = ((IRPSysMLPort)fromPort).addLink(fromPart, toPart, null,	toPort != null && toPort instanceof IRPSysMLPort ? (IRPSysMLPort)toPort : null, irpPackage);
						else
							link = irpContainerClass.addLink(
								fromPart, toPart, null,	
								fromPort != null && fromPort instanceof IRPPort ? (IRPPort)fromPort : null,
								toPort != null && toPort instanceof IRPPort ? (IRPPort)toPort : null);
					}
					catch (Throwable x)
					{
						x.printStackTrace();
						link = irpContainerClass.addLink(
							fromPart, toPart, null,	
							null, null);
					}
					// The prototype's end names are copied so generated links carry the same role
					// names.
					if (prototypeLink.getEnd1Name() != null)
						link.setEnd1Name(prototypeLink.getEnd1Name());
					if (prototypeLink.getEnd2Name() != null)
						link.setEnd2Name(prototypeLink.getEnd2Name());
					connector = link;
				}
				else
					if (prototypeElement instanceof IRPDependency)
					{
						// Dependencies run from the part for end1 to the part for end2, matching
						// the dependent and depends-on order of the prototype.
						IRPDependency d = fromPart.addDependencyTo(toPart);
						connector = d;
					}
					else
						continue;

				tuple.setVisualizationGuid(connector.getGUID());
				visualLinks.add(connector);
			}
		}
		return visualLinks;
	}

	/**
	 * Matches by port name, checking the class's own ports first, then its bases depth-first.
	 * Returns null when either argument is null or no name matches.
	 */
	private static IRPInstance findCorrespondingPort(IRPClassifier aClass, IRPInstance protoPort)
	{
		if (aClass == null || protoPort == null)
			return null;
		for (Object portObj: aClass.getPorts().toList())
		{
			IRPInstance port = (IRPInstance)portObj;
			if (port.getName().equals(protoPort.getName()))
				return port;
		}
		for (Object c: aClass.getBaseClassifiers().toList())
		{
			IRPInstance port = findCorrespondingPort((IRPClassifier) c, protoPort);
			if (port != null)
				return port;
		}
		return null;
	}

	/**
	 * Second pass over a TOC. For each row whose GUID has link tuples, the from and to columns,
	 * which hold TOC ids of node rows, become node prototype GUIDs. Every variant of that link
	 * then resolves its typed end numbers against those prototypes' variant maps. Rows lacking
	 * either end, or whose ends have no variant map, stay unresolved.
	 */
	private static void establishLinkEnds(Sheet sheet, FormulaEvaluator eval, Map<String, Map<Integer, Tuple>> nodes, Map<Integer, String> endsGuidsById, Map<String, Map<Integer, Tuple>> endNodes)
	{
		for (int nRow = 1; nRow <= sheet.getLastRowNum(); nRow++)
		{
			Row row = sheet.getRow(nRow);
			String prototypeGuid = evalCellText(eval, row.getCell(2));
			Map<Integer, Tuple> tuples = nodes.get(prototypeGuid);
			if (tuples == null)
				continue;
			String end1Guid = evalRefGuid(eval, endsGuidsById, row.getCell(7));
			String end2Guid = evalRefGuid(eval, endsGuidsById, row.getCell(8));
			if (isEmptyOrNull(end1Guid) || isEmptyOrNull(end2Guid))
				continue;
			Map<Integer, Tuple> end1Variants = endNodes.get(end1Guid);
			Map<Integer, Tuple> end2Variants = endNodes.get(end2Guid);
			if (end1Variants == null || end2Variants == null)
				continue;
			for (Tuple tuple: tuples.values())
			{
				LinkTuple linkTuple = (LinkTuple)tuple;
				linkTuple.resolveEnds(end1Variants, end2Variants);
			}
		}
	}
	
	/**
	 * Column 6 holds the TOC id of a row in the same sheet. Each tuple's extenderFieldName value
	 * picks a variant of that row, and substExtenders and substExtendees choose which map slot is
	 * replaced.
	 */
	private static void establishNodeBases(Sheet sheet, FormulaEvaluator eval, Map<String, Map<Integer, Tuple>> nodes, HashMap<String, ExpandedModel.Metadata> metadata, Map<Integer, String> guidsById, String extenderFieldName, boolean substExtenders, boolean substExtendees)
	{
		for (int nRow = 1; nRow <= sheet.getLastRowNum(); nRow++)
		{
			Row row = sheet.getRow(nRow);
			String prototypeGuid = evalCellText(eval, row.getCell(2));
			Map<Integer, Tuple> tuples = nodes.get(prototypeGuid);
			if (tuples == null)
				continue;
			String baseGuid = evalRefGuid(eval, guidsById, row.getCell(6));
			if (!isEmptyOrNull(baseGuid))
				establishExtenders(tuples, metadata, prototypeGuid, extenderFieldName, nodes, metadata, baseGuid, false, substExtenders, substExtendees);
		}
	}

	/**
	 * Returns null for an empty cell, an unparsable id or an id with no entry; parse errors are
	 * caught and give null as well.
	 */
	private static String evalRefGuid(FormulaEvaluator eval, Map<Integer, String> guidsById, Cell cell)
	{
		String guid = null;
		String strId = evalCellText(eval, cell);
		try
		{
			if (strId == null)
				;
			else 
				guid = guidsById.get(str2int(strId));
		}
		catch (Throwable x)
		{
		}
		return guid;
	}

	/**
	 * For each tuple, the value of extenderFieldName is a variant number in
	 * extenders[extenderGuid], and that variant joins the tuple's extenders. With setAsBase it
	 * also becomes the base. With substExtender the tuple replaces that variant in its map; with
	 * substExtendee the variant replaces the tuple. Errors for one tuple, such as a non-numeric
	 * value or a missing variant map, skip only that tuple.
	 */
	private static void establishExtenders(Map<Integer, Tuple> tuples, HashMap<String, ExpandedModel.Metadata> metadata, String prototypeGuid, String extenderFieldName, Map<String, Map<Integer, Tuple>> extenders, HashMap<String, ExpandedModel.Metadata> extendersMetadata, String extenderGuid, boolean setAsBase, boolean substExtender, boolean substExtendee)
	{
		Map<Integer, Tuple> extenderVariants = extenders.get(extenderGuid);
		for (Integer tupleId: tuples.keySet())
		{
			Tuple tuple = tuples.get(tupleId);
			String extenderId = tuple.getAttribute(extenderFieldName);
			if (extenderId == null)
				continue;
			try
			{
				Integer variantId = str2int(extenderId);
				if (setAsBase)
				{
					tuple.setBaseVariant(variantId);
					tuple.resolveBase(extenderVariants);
				}
				Tuple extender = extenderVariants.get(variantId);
				tuple.getExtenders().add(extender);
				if (substExtender)
					extenderVariants.put(variantId, tuple);
				if (substExtendee)
					tuples.put(tupleId, extender);
			}
			catch(Throwable x)
			{
			}
		}
		// The prototype's type tuple gains the extender prototype's type tuple, so inherited field
		// types are printed with it.
		ExpandedModel.Metadata tuple = metadata.get(prototypeGuid);
		ExpandedModel.Metadata extender = extendersMetadata.get(extenderGuid);
		if (tuple != null && extender != null)
			tuple.fieldTypeTuple.getExtenders().add(extender.fieldTypeTuple);
	}

	/**
	 * Evaluates formulas, so formula cells yield their computed value. A null cell gives null.
	 * String results come back wrapped in double quotes, and every double quote is stripped here,
	 * including quotes inside the text. Numeric results come back as text such as '3.0', which
	 * str2int accepts.
	 */
	private static String evalCellText(FormulaEvaluator eval, Cell cell)
	{
		CellValue cellValue = eval.evaluate(cell);
		if (cellValue == null)
			return null;
		String string = cellValue.formatAsString();
		if (string == null)
			return null;
		return string.replaceAll("\"", "");
	}
	
	/**
	 * Example: '3.0' becomes 3.0 and then 3. Fractions are truncated toward zero, values beyond
	 * the int range wrap through the long-to-int cast, and null or non-numeric text throws.
	 */
	private static int str2int(String str)
	{
		return (int)Double.valueOf(str).longValue();
	}
	
	public static Sheet getWorkSheet(Workbook wb, String sheetName) throws InvalidFormatException
	{
		Sheet sheet = wb.getSheet(sheetName);
		if (sheet == null)
			throw new InvalidFormatException("Expected sheet named "+sheetName+" in the workbook");
		return sheet;
	}

	/**
	 * Returns the first non-null instance value among the 'type' tag's value specifications, cast
	 * to IRPClassifier. Returns null when there is no such tag or value.
	 */
	private static IRPClassifier getConnectorClassifier(IRPModelElement e)
	{
		IRPClassifier classifier = null;
		IRPTag typeTag = e.getTag("type");
		if (typeTag != null)
			for (Object valueSpec: typeTag.getValueSpecifications().toList())
			{
				if (valueSpec instanceof IRPInstanceValue)
				{
					IRPModelElement typeElement = ((IRPInstanceValue)valueSpec).getValue();
					if (typeElement != null)
					{
						classifier = (IRPClassifier)typeElement;
						return classifier;
					}
				}
			}
		return classifier;
	}
	
	/**
	 * Sheet-name prefixes per stereotype GUID, shared by the writer and the reader. For example, a
	 * catalogue reference column header is written as 'Cat.id', and establishExtenders looks up
	 * the same 'Cat.id' field.
	 */
	private static final HashMap<String, NameModifier> sheetNameFormatters = new HashMap<String, NameModifier>();
	
	static 
	{
		sheetNameFormatters.put(catalogueStereotypeGuid, new NameModifier()
		{
			public String alter(String sheetName) 
			{
				return "Cat."+sheetName;
			}
		});
		sheetNameFormatters.put(inventoryStereotypeGuid, new NameModifier()
		{
			public String alter(String sheetName) 
			{
				return "Inv."+sheetName;
			}
		});
		sheetNameFormatters.put(optimizedStereotypeGuid, new NameModifier()
		{
			public String alter(String sheetName) 
			{
				return "Opt."+sheetName;
			}
		});
	}

	/**
	 * Decides whether an element belongs on a given sheet or column; each sheet kind in
	 * createModelWBSkeleton gets its own selector.
	 */
	private interface ElementSelector
	{
		public boolean isMatching(IRPModelElement e);
	}

	interface ElementVisitor
	{
		public String visit(IRPStereotype context, IRPModelElement e);
	}

	/**
	 * Maps a name to another name; used for sheet-name prefixes, tuple-name suffixes and type-name
	 * mapping.
	 */
	private interface NameModifier
	{
		public String alter(String name);
	}
}
