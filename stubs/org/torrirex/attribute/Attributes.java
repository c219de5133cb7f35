/* Stand-in for the Aurora framework (org.torrirex), which cannot be had: a small working replacement. */
package org.torrirex.attribute;

import org.torrirex.parameter.Parameters;

/** Named string values attached to an object (headers, a dependency's free attributes). */
public interface Attributes extends Parameters {
}
