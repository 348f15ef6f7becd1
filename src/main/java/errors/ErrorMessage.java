/*
 * Error description type that only passes its text to the CollectionPreviewBinding constructor.
 */
package errors;

import binding.CollectionPreviewBinding;

public class ErrorMessage extends CollectionPreviewBinding
{

    public ErrorMessage(String description)
    {
        super(description);
    }

}
