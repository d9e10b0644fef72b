<#function hex n><#if n < 16><#return "0123456789ABCDEF"[n]></#if><#return hex((n / 16)?floor) + "0123456789ABCDEF"[n % 16]></#function>
<#function byte n><#return "0x" + hex(n)?left_pad(2, "0")></#function>
<#assign API = apiName?upper_case, n = model.instanceNumber, pir = (n == "1")?then("1", "4")>
<#assign sevenBit = model.sevenBitAddress == "true", address = model.slaveAddressInt>
<#if sevenBit>
<#assign addressByte = address * 2, maskByte = model.slaveAddressMaskInt * 2>
<#else>
<#assign addressByte = 240 + (address / 256)?floor * 2, maskByte = model.slaveAddressMaskInt>
</#if>
/*
 * ${apiName}.c: I2C slave driver of ${moduleName}, driven by its interrupt.
 */

#include <xc.h>
#include "${apiName}.h"

volatile uint8_t ${apiName}_readBuffer[${API}_READ_BUFFER_SIZE];
volatile uint8_t ${apiName}_writeBuffer[${API}_WRITE_BUFFER_SIZE];
<#if !sevenBit>

/* 10 bit: the high address byte 0b11110 A9 A8 0 matches first, then the low byte */
#define ${API}_ADDRESS_HIGH ${byte(addressByte)}
#define ${API}_ADDRESS_LOW ${byte(address % 256)}
</#if>
<#list model.initializers as init>

<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${apiName}_${init.name}(void)
{
<#list init.registers as reg>
<#if reg.name != "SSP${n}ADD" && reg.name != "SSP${n}MSK">
    ${reg.name} = ${byte(reg.value)};
</#if>
</#list>
    SSP${n}ADD = ${byte(addressByte)};
    SSP${n}MSK = ${byte(maskByte)};
    PIR${pir}bits.SSP${n}IF = 0;
    PIE${pir}bits.SSP${n}IE = 1;
}
</#list>

void ${apiName}_ISR(void)
{
    static uint16_t index;
    uint8_t data;

    PIR${pir}bits.SSP${n}IF = 0;
    if (!SSP${n}STATbits.D_nA) {
        /* an address byte: a transfer starts */
        data = SSP${n}BUF;
        index = 0;
<#if !sevenBit>
        if (SSP${n}STATbits.UA) {
            SSP${n}ADD = (SSP${n}ADD == ${API}_ADDRESS_HIGH) ? ${API}_ADDRESS_LOW : ${API}_ADDRESS_HIGH;
        }
</#if>
    }
    if (SSP${n}STATbits.R_nW) {
        /* the master reads, after its address or after acknowledging a byte */
        if (!SSP${n}STATbits.D_nA || !SSP${n}CON2bits.ACKSTAT) {
            SSP${n}BUF = (index < ${API}_WRITE_BUFFER_SIZE) ? ${apiName}_writeBuffer[index++] : 0xFF;
        }
    } else if (SSP${n}STATbits.D_nA) {
        /* the master writes a byte */
        data = SSP${n}BUF;
        if (index < ${API}_READ_BUFFER_SIZE) {
            ${apiName}_readBuffer[index++] = data;
        }
    }
    SSP${n}CON1bits.CKP = 1;
}
