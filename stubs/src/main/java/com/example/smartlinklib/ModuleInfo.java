// Stand-in for ModuleInfo of the HF SmartLink library: a Wi-Fi module that answered a SmartLink set-up.
package com.example.smartlinklib;

public class ModuleInfo {
}
