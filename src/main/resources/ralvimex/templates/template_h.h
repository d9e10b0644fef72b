<#function hex n><#if n < 16><#return "0123456789ABCDEF"[n]></#if><#return hex((n / 16)?floor) + "0123456789ABCDEF"[n % 16]></#function>
<#assign API = apiName?upper_case>
/*
 * ${apiName}.h: I2C slave driver of ${moduleName}, driven by its interrupt.
 */

#ifndef ${API}_H
#define ${API}_H

#include <stdint.h>

#define ${API}_SLAVE_ADDRESS 0x${hex(model.slaveAddressInt)?left_pad(2, "0")}
#define ${API}_SLAVE_MASK 0x${hex(model.slaveAddressMaskInt)?left_pad(2, "0")}
#define ${API}_READ_BUFFER_SIZE ${model.readBufferSize}
#define ${API}_WRITE_BUFFER_SIZE ${model.writeBufferSize}

/* the bytes the master writes */
extern volatile uint8_t ${apiName}_readBuffer[${API}_READ_BUFFER_SIZE];
/* the bytes the master reads */
extern volatile uint8_t ${apiName}_writeBuffer[${API}_WRITE_BUFFER_SIZE];
<#list model.initializers as init>

<#if init.comment?has_content>
/* ${init.comment} */
</#if>
void ${apiName}_${init.name}(void);
</#list>

/* serves the SSP interrupt */
void ${apiName}_ISR(void);

#endif
