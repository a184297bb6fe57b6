/*
 * Builds the plugin's whole set of model checks in one pass. RhpPluginInit takes the running
 * Rhapsody application and stores its external check registry in the static chkReg field. It then
 * constructs each check class once, in the order written, passing that same registry. The
 * resulting objects are kept only in locals that are never read. The headings are comments only
 * and group the calls for readers. The shown checks look nothing up in the model until their check
 * method runs, so constructing them needs no open project.
 */
package com.ibm.rhapsody.validationrules;

import com.telelogic.rhapsody.core.IRPApplication;
import com.telelogic.rhapsody.core.IRPExternalCheckRegistry;
import com.telelogic.rhapsody.core.RPExternalCheck;

/**
 * Has only static members; the one piece of state it keeps between calls is the registry
 * reference.
 */
public class Plugin_ValidationRules {

	/**
	 * Null until RhpPluginInit runs. Because it is static and package-private, it outlives the
	 * init call and other classes in this package can read the same registry. A second call to
	 * RhpPluginInit overwrites it with whatever registry the application returns then.
	 */
	static IRPExternalCheckRegistry chkReg = null;
	/**
	 * The registry is fetched before any construction because every constructor below takes it.
	 * Calling this method again creates and connects a second full set of check objects. If any
	 * constructor throws, the exception leaves this method, so no check listed after it is
	 * constructed; the order here decides which checks exist after such a failure.
	 */
	public static void RhpPluginInit( IRPApplication rpApp )
	{
		// Each check registers itself with this registry in its constructor.
		
		chkReg = rpApp.getExternalCheckerRegistry();
		
		
		
		// Pin Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck INPINCONN = new INPINCONN(chkReg);
		// @SuppressWarnings("unused") only silences the compiler's warning about a local that is
		// never read. The object is still created, so removing the annotation changes nothing at
		// run time, while removing the whole line leaves that check unconstructed.
		@SuppressWarnings("unused")
		RPExternalCheck OUTPINCONN = new OUTPINCONN(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYEDGEGUARD = new ACTIVITYEDGEGUARD(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTROLNODEINCOMING = new CONTROLNODEINCOMING(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTROLNODEOUTGOING = new CONTROLNODEOUTGOING(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck DECISIONNODENAME = new DECISIONNODENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYINITIAL = new ACTIVITYINITIAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYFINAL = new ACTIVITYFINAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CALLBEHAVIORBEHAVIOR = new CALLBEHAVIORBEHAVIOR(chkReg);
		// Each local reuses its class's name, and two locals with the same name in this block
		// would not compile, so each check class is constructed at most once here. After such a
		// declaration, that bare name in an expression means the local, not the class, so a static
		// member of the class must be reached through its qualified name later in this method.
		@SuppressWarnings("unused")
		RPExternalCheck CALLOPERATIONOPERATION = new CALLOPERATIONOPERATION(chkReg);	
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYEDGEINCOMING = new ACTIVITYEDGEINCOMING(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYEDGEMISMATCH = new ACTIVITYEDGEMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTPARATYPE = new ACTPARATYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck DATASTORETYPE = new DATASTORETYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWFINALINCOMING = new FLOWFINALINCOMING(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALEVENTSIGNAL = new SIGNALEVENTSIGNAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SENDEVENTMATCH = new SENDEVENTMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACCEPTEVENTMATCH = new ACCEPTEVENTMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACCEPTEVENTOUTPUT = new ACCEPTEVENTOUTPUT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACCEPTEVENTTIMEEVENTTRIGGER = new ACCEPTEVENTTIMEEVENTTRIGGER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACCEPTEVENTCHANGETIMEOUTGOING = new ACCEPTEVENTCHANGETIMEOUTGOING(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck BUFFERFLOW = new BUFFERFLOW(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SENDEVENTINPUT = new SENDEVENTINPUT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OBJECTFLOWENDS = new OBJECTFLOWENDS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OBJECTFLOWENDTYPE = new OBJECTFLOWENDTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CALLBEHAVIORSELF = new CALLBEHAVIORSELF(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck GUARDSOURCE = new GUARDSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PINTYPE = new PINTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck NOIBPAR = new NOIBPAR(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYLEVEL = new ACTIVITYLEVEL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYPARAMETERFLOW = new ACTIVITYPARAMETERFLOW(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PINNOSYNCH = new PINNOSYNCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CALLBEHAVIORSTATE = new CALLBEHAVIORSTATE(chkReg);

		// Join Fork Node Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck MERGEJOINOUTGOING = new MERGEJOINOUTGOING(chkReg);
		
		//Action Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck CREATEOBJECTNAME = new CREATEOBJECTNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck DESTROYOBJECTNAME = new DESTROYOBJECTNAME(chkReg);
				
		//Dependency Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck SRCCNT = new SRCCNT(chkReg);
		
		//Documentation Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck UCDOCUMENTATION = new UCDOCUMENTATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONBLOCKDOCUMENTATION = new CONBLOCKDOCUMENTATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPDOCUMENTATION = new OPDOCUMENTATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARATYPE = new PARATYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPUSAGE = new OPUSAGE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPERATIONLOOP = new OPERATIONLOOP(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPERATIONSTATE = new OPERATIONSTATE(chkReg);
		
		@SuppressWarnings("unused")
		RPExternalCheck ACTORDOCUMENTATION = new ACTORDOCUMENTATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALDOCUMENTATION = new SIGNALDOCUMENTATION(chkReg);
		
		//Naming Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck ACTORNAME = new ACTORNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALNAME = new SIGNALNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck USECASENAME = new USECASENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck VALUENAME = new VALUENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck VALUETYPE = new VALUETYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPERATIONNAME = new OPERATIONNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck BLOCKNAME = new BLOCKNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYNAME = new ACTIVITYNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STATENAME = new STATENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PACKAGENAME = new PACKAGENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYDOCUMENTATION = new ACTIVITYDOCUMENTATION(chkReg);
		@SuppressWarnings("unused")	
		RPExternalCheck STATEDOCUMENTATION = new STATEDOCUMENTATION(chkReg);

		// Diagram Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck DIAGRAMNAME = new DIAGRAMNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck DIAGRAMEMPTY = new DIAGRAMEMPTY(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ANNOTATEDELEMENTS = new ANNOTATEDELEMENTS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck IBDNEEDED = new IBDNEEDED(chkReg);
	
		// Constraint Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTBLOCKDOC = new CONSTRAINTBLOCKDOC(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTTYPE = new CONSTRAINTTYPE(chkReg);
		
		// Tag Definition Validation Rule:
		@SuppressWarnings("unused")
		RPExternalCheck TAGDEFINITION = new TAGDEFINITION(chkReg);
		
		//State Machine Rules:
		@SuppressWarnings("unused")
		RPExternalCheck STATEMACHINENAME = new STATEMACHINENAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STEREOTYPEDOC = new STEREOTYPEDOC(chkReg);
		
		// Comment Rules:
		@SuppressWarnings("unused")
		RPExternalCheck COMMENTBODY = new COMMENTBODY(chkReg);
		
		//Property Rules:
		@SuppressWarnings("unused")
		RPExternalCheck ENUMERATIONLITERAL = new ENUMERATIONLITERAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck VALUETYPEUNIT = new VALUETYPEUNIT(chkReg);
		
		//Interface Builder Validation Rules:
		@SuppressWarnings("unused")
		RPExternalCheck FLOWTYPE = new FLOWTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONVEYTYPE = new CONVEYTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OBJECTFLOWCOMPAT = new OBJECTFLOWCOMPAT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWCONNECTOR = new FLOWCONNECTOR(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWOWNER = new FLOWOWNER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck NOATTACHMENT = new NOATTACHMENT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ALLOCATIONPROHIBIT = new ALLOCATIONPROHIBIT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REFPROPPROHIBIT = new REFPROPPROHIBIT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQEXTEND = new REQEXTEND(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CALLBEHAVIORPROHIBIT = new CALLBEHAVIORPROHIBIT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWSPECPROHIBIT = new FLOWSPECPROHIBIT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck INTBLOCKFLOW = new INTBLOCKFLOW(chkReg);
		// PROXYPORTTYPE applies only to the proxyPort metaclass, while PROXYPORT, constructed
		// next, covers every port kind. A port must pass both to raise no error from either.
		// Neither reads the other's state, so their relative order here does not affect results.
		@SuppressWarnings("unused")
		RPExternalCheck PROXYPORTTYPE = new PROXYPORTTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PROXYPORT = new PROXYPORT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LOGICALCONNFLOWS = new LOGICALCONNFLOWS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LOGICALPORT = new LOGICALPORT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PHYSICALPORT = new PHYSICALPORT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONNECTOREND = new CONNECTOREND(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWDIRECTION = new FLOWDIRECTION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck IBDOWNER = new IBDOWNER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck IBNOTSPECBLOCK = new IBNOTSPECBLOCK(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALSOURCE = new SIGNALSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck UNCONNECTEDINTERNAL = new UNCONNECTEDINTERNAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck UNCONNECTEDEXTERNAL = new UNCONNECTEDEXTERNAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWLEVEL = new FLOWLEVEL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck INTERFACENEEDED = new INTERFACENEEDED(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FLOWSETSOURCE = new FLOWSETSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck IMPITEMFLOWCOMPAT = new IMPITEMFLOWCOMPAT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ITEMFLOWCONVEYED = new ITEMFLOWCONVEYED(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALIBSOURCE = new SIGNALIBSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALIBTARGET = new SIGNALIBTARGET(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck INTBLOCKLOOP = new INTBLOCKLOOP(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PORTSIGNALINNOTOUT = new PORTSIGNALINNOTOUT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PORTSIGNALOUTNOTIN = new PORTSIGNALOUTNOTIN(chkReg);
		
		//Federation Adapters
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDEXTERNALLIBRARY = new FEDERATEDEXTERNALLIBRARY(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDEXTERNALOPERATIONS = new FEDERATEDEXTERNALOPERATIONS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDEXTERNALPORTS = new FEDERATEDEXTERNALPORTS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDOPNAMEMISMATCH = new FEDERATEDOPNAMEMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDOPPARINMISMATCH = new FEDERATEDOPPARINMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDOPPAROUTMISMATCH = new FEDERATEDOPPAROUTMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDOPPARRETMISMATCH = new FEDERATEDOPPARRETMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDPORTCONJUGATION = new FEDERATEDPORTCONJUGATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck FEDERATEDPORTMISMATCH = new FEDERATEDPORTMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_CONREALIZATION = new F_CONREALIZATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_CONTEXTPART = new F_CONTEXTPART(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_EXCESSCONVEYEDINROLEA = new F_EXCESSCONVEYEDINROLEA(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_EXCESSCONVEYEDOUTROLEA = new F_EXCESSCONVEYEDOUTROLEA(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_MISSINGCONVEYEDINROLEA = new F_MISSINGCONVEYEDINROLEA(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_MISSINGCONVEYEDOUTROLEA = new F_MISSINGCONVEYEDOUTROLEA(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_MISSINGCONVEYEDREAL = new F_MISSINGCONVEYEDREAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_PORTTYPEMISMATCH = new F_PORTTYPEMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck F_REALCONENDMISMATCH = new F_REALCONENDMISMATCH(chkReg);
		
		//Parametric Rules
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTPARAM = new CONSTRAINTPARAM(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTSPECIFICATION = new CONSTRAINTSPECIFICATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTCOUNT = new CONSTRAINTCOUNT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARAMETRICNEEDED = new PARAMETRICNEEDED(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONSTRAINTPARCONNECT = new CONSTRAINTPARCONNECT(chkReg);
		
		//Requirement Rules
		@SuppressWarnings("unused")
		RPExternalCheck PERFORMANCEFUNCTIONREFINE = new PERFORMANCEFUNCTIONREFINE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQUIREMENTSATISFY = new REQUIREMENTSATISFY(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQUIREMENTVERIFY = new REQUIREMENTVERIFY(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQTRACE = new REQTRACE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQUIREMENTBLANK = new REQUIREMENTBLANK(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQNAMETEXT = new REQNAMETEXT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQSATISFYTARGET = new REQSATISFYTARGET(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck VERIFYSOURCE = new VERIFYSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQNAME = new REQNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REQTEXT = new REQTEXT(chkReg);

		//Sequence Rules
		@SuppressWarnings("unused")
		RPExternalCheck MESSAGESIGNATURE = new MESSAGESIGNATURE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LIFELINETYPE = new LIFELINETYPE(chkReg);		
		@SuppressWarnings("unused")
		RPExternalCheck SEQUENCELEVEL = new SEQUENCELEVEL(chkReg);		
		@SuppressWarnings("unused")
		RPExternalCheck MESSAGEFLOWNEEDED = new MESSAGEFLOWNEEDED(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck REPLYMESSAGE = new REPLYMESSAGE(chkReg);

		// State Machine
		@SuppressWarnings("unused")
		RPExternalCheck STMINTEGRITY = new STMINTEGRITY(chkReg);
		// A second state-machine heading: another appears above STATEMACHINENAME. Both are
		// comments only, so checks under either heading are constructed in exactly the same way.
		@SuppressWarnings("unused")
		RPExternalCheck TRANSITIONTRIGGER = new TRANSITIONTRIGGER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRANSITIONCHOICE = new TRANSITIONCHOICE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTIVITYPARAMETERSTM = new ACTIVITYPARAMETERSTM(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SUBMACHINECONNECTIONS = new SUBMACHINECONNECTIONS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONNECTIONPOINTCONNECTED = new CONNECTIONPOINTCONNECTED(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CHANGEEVENTEXPRESSION = new CHANGEEVENTEXPRESSION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STATEOWNER = new STATEOWNER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STATEREACHABILITY = new STATEREACHABILITY(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STATEMACHINEUSE = new STATEMACHINEUSE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRANSITIONTRIGGERFLOW = new TRANSITIONTRIGGERFLOW(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRANSITIONSOURCE = new TRANSITIONSOURCE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck STMCLASSIFIERBEHAVIOR = new STMCLASSIFIERBEHAVIOR(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ENTRYEXITNAME = new ENTRYEXITNAME(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRANSITIONFLOWMISMATCH = new TRANSITIONFLOWMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRIGGERFLOWMISMATCH = new TRIGGERFLOWMISMATCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck TRIGGERLEVEL = new TRIGGERLEVEL(chkReg);
		
		// Architecture Rules
		@SuppressWarnings("unused")
		RPExternalCheck PARTTYPE = new PARTTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LOGICALARCH = new LOGICALARCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PHYSICALARCH = new PHYSICALARCH(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LOGICALPHYSICAL = new LOGICALPHYSICAL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PHYSTERMPARTS = new PHYSTERMPARTS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck LOGTERMPARTS = new LOGTERMPARTS(chkReg);
		// Listed under Architecture Rules, but REALIZEDIRECTION reports "DE - Structural
		// Integrity" from its own getDomain. What each check reports comes from its own getters,
		// never from the headings in this method.
		@SuppressWarnings("unused")
		RPExternalCheck REALIZEDIRECTION = new REALIZEDIRECTION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck OPOWNER = new OPOWNER(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARAMETERLEVEL = new PARAMETERLEVEL(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARTIB = new PARTIB(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARTACTOR = new PARTACTOR(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALGEN = new SIGNALGEN(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARTEVENT = new PARTEVENT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARTLOOP = new PARTLOOP(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck PARTLOOPGEN = new PARTLOOPGEN(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SIGNALLOOP = new SIGNALLOOP(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTREALIZATION = new ACTREALIZATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTEXTREALIZATION = new CONTEXTREALIZATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTEXTPARTS = new CONTEXTPARTS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTEXTTYPE = new CONTEXTTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck EXTERNALPARTTYPE = new EXTERNALPARTTYPE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck SYSTEMCONTEXT = new SYSTEMCONTEXT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck CONTEXTPORTS = new CONTEXTPORTS(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck UCTRACE = new UCTRACE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTORASSOCIATION = new ACTORASSOCIATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck UCASSOCIATION = new UCASSOCIATION(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck ACTORUSECASE = new ACTORUSECASE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck EXTENDEXTPOINT = new EXTENDEXTPOINT(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck EXTENSIONPOINTUSE = new EXTENSIONPOINTUSE(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck UCACTOR = new UCACTOR(chkReg);
		@SuppressWarnings("unused")
		RPExternalCheck BLOCKUSECASE = new BLOCKUSECASE(chkReg);
		// Constructed last, so any exception thrown by an earlier constructor leaves it
		// unconstructed.
		@SuppressWarnings("unused")
		RPExternalCheck Check_UC_Refs = new Check_UC_Refs(chkReg);
	}
}
