<?xml version="1.0" encoding="UTF-8"?>
<!-- Sample for the Simple plug-in (005): the plug-in project it inserts, beside the source project's folder. -->
<java>
 <object class="com.telelogic.rhapsody.core.RPProject"><string>RhpDesyrePlugin</string>
  <void method="addPackage"><string>PkgForWrapper</string>
   <void method="addNewAggr"><string>Operation</string><string>createWrapper</string>
    <void method="setBody"><string>return new ExampleWrapper();</string></void>
   </void>
   <void method="addClass"><string>ExampleWrapper</string>
    <void method="addNewAggr"><string>Operation</string><string>sendTimerEvent</string></void>
    <void method="addNewAggr"><string>Operation</string><string>dispatchEvent</string>
     <void method="addNewAggr"><string>Argument</string><string>ev</string></void>
    </void>
   </void>
  </void>
  <void method="addNewAggr"><string>Component</string><string>DefaultComponent</string>
   <void method="addNewAggr"><string>Configuration</string><string>VC9_Debug</string></void>
   <void method="addNewAggr"><string>Configuration</string><string>VC9_Release</string></void>
  </void>
 </object>
</java>
