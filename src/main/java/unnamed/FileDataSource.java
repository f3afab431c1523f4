package unnamed;

public final
class FileDataSource extends TypedField
{
    private static byte[]  keyBytes   = {70, 92};

    public
    FileDataSource()
    {
        name   = "FileData";
        size   = 3;
        data   = keyBytes;
        kind   = 2;
        setChildren(null);
    }
}
