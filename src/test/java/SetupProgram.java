// Makes the calls that the suite's setup program makes: java SetupProgram ASSOCIATE_TYPE
public class SetupProgram {
    public static void main(String[] args) {
        FileAssociate.installLink("/opt/Yozosoft/Yozo_Office", Integer.parseInt(args[0]), 0x37, true, false);
    }
}
